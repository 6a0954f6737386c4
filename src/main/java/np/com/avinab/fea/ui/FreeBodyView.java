/*
 * Draws a free-body diagram of one frame member in an Android view: the member line and its two
 * end elements, the point loads, moments and distributed loads along it, and the axial, shear and
 * moment values at both ends as labelled arrows and arcs. setMember stores the member and fits
 * zoom and origin so its bounds fill the view with a margin, and onSizeChanged refits when the
 * size changes. onDraw paints the background, then calls drawMember, drawLoads and drawEndValues
 * in that order, each mapping world points to pixels through toScreen. The view passes itself as
 * the ViewTransform to the elements and loads that draw themselves.
 */
package np.com.avinab.fea.ui;

import app.colors.Constants;
import app.colors.PaintStyles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.structure.Bounds;
import app.structure.DistributedLoad;
import app.structure.FrameMember;
import app.structure.Moment;
import app.structure.PointLoad;

import diagram.DiagramType;

import geometry.Matrix2x2;
import geometry.Point2D;

import java.util.ArrayList;
import java.util.Iterator;

import app.view.UnitFormat;
import app.view.ViewTransform;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FreeBodyView extends View implements ViewTransform {
   /**
    * Member being shown; null until set, and while it is null onDraw paints only the background.
    */
   @Nullable
   private FrameMember member;

   @NotNull
   private Paint mempaint = new Paint();

   /**
    * Shared by drawLoadArrow and drawMoment; each call sets its color, and drawMoment switches
    * style to STROKE for its arc and back to FILL afterward, the style the filled arrow heads use.
    */
   @NotNull
   private Paint reactionPaint;
   /**
    * World-to-pixel factor; 0 until setMember fits it.
    */
   private double zoom;

   /**
    * World point that toScreen maps to the bottom-left pixel (0, height - 1).
    */
   @NotNull
   private Point2D origin = new Point2D(0.0, (double)0);

   /**
    * Text sizes and stroke widths are multiplied by the screen scale from Constants.screen; the
    * reactionPaint color set here is replaced by every arrow or moment drawn.
    */
   public FreeBodyView(@NotNull Context context, @NotNull AttributeSet attrs) {
      super(context, attrs);
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(attrs, "attrs");
      this.reactionPaint = new Paint();
      Constants.ScaleHolder scaleHolder = Constants.screen;
      this.reactionPaint.setTextSize(20.0F * scaleHolder.getScale());
      this.reactionPaint.setStyle(Style.FILL);
      this.reactionPaint.setTextAlign(Align.CENTER);
      this.reactionPaint.setStrokeWidth(3.0F * scaleHolder.getScale());
      this.reactionPaint.setAntiAlias(true);
      this.reactionPaint.setColor(-16711936);
      this.mempaint.setTextSize(20.0F * scaleHolder.getScale());
      this.mempaint.setStyle(Style.FILL);
      this.mempaint.setTextAlign(Align.CENTER);
      this.mempaint.setStrokeWidth(4.0F * scaleHolder.getScale());
      this.mempaint.setAntiAlias(true);
      this.mempaint.setColor(PaintStyles.palette.memberColor());
   }

   /**
    * Reads the axial, shear and moment values at member positions 0 and 1 and draws each one whose
    * size exceeds 1e-4 at the matching end; the 1e-7 checks inside the drawing helpers never cut
    * in below this. The end side reverses either the vector (axial) or the sign (shear, moment).
    */
   private final void drawEndValues(Canvas canvas) {
      FrameMember current = this.member;
      Intrinsics.checkNotNull(current);
      double ax1 = current.getEffectAt(DiagramType.AXIAL, (double)0.0F);
      current = this.member;
      Intrinsics.checkNotNull(current);
      double sh1 = current.getEffectAt(DiagramType.SHEAR, (double)0.0F);
      current = this.member;
      Intrinsics.checkNotNull(current);
      // Moment values are negated before drawing, so a positive diagram value reaches drawMoment
      // as negative and gets the arc that starts at the top.
      double m1 = -current.getEffectAt(DiagramType.MOMENT, (double)0.0F);
      current = this.member;
      Intrinsics.checkNotNull(current);
      double ax2 = current.getEffectAt(DiagramType.AXIAL, (double)1.0F);
      current = this.member;
      Intrinsics.checkNotNull(current);
      double sh2 = current.getEffectAt(DiagramType.SHEAR, (double)1.0F);
      current = this.member;
      Intrinsics.checkNotNull(current);
      double m2 = -current.getEffectAt(DiagramType.MOMENT, (double)1.0F);
      if (Math.abs(ax1) > 1.0E-4) {
         current = this.member;
         Intrinsics.checkNotNull(current);
         current = this.member;
         Intrinsics.checkNotNull(current);
         this.drawLoadArrow(canvas, ax1, this.toScreen(current.getStartElement().getPoint()), current.getDirection(), PaintStyles.palette.axialColor());
      }

      if (Math.abs(ax2) > 1.0E-4) {
         current = this.member;
         Intrinsics.checkNotNull(current);
         current = this.member;
         Intrinsics.checkNotNull(current);
         this.drawLoadArrow(canvas, ax2, this.toScreen(current.getEndElement().getPoint()), current.getDirection().negate(), PaintStyles.palette.axialColor());
      }

      if (Math.abs(sh1) > 1.0E-4) {
         current = this.member;
         Intrinsics.checkNotNull(current);
         current = this.member;
         Intrinsics.checkNotNull(current);
         this.drawLoadArrow(canvas, sh1, this.toScreen(current.getStartElement().getPoint()), current.getNormal(), PaintStyles.palette.shearColor());
      }

      if (Math.abs(sh2) > 1.0E-4) {
         current = this.member;
         Intrinsics.checkNotNull(current);
         current = this.member;
         Intrinsics.checkNotNull(current);
         // The end shear uses the same normal as the start but the opposite sign, which turns its
         // arrow 180 degrees.
         this.drawLoadArrow(canvas, -sh2, this.toScreen(current.getEndElement().getPoint()), current.getNormal(), PaintStyles.palette.shearColor());
      }

      if (Math.abs(m1) > 1.0E-4) {
         current = this.member;
         Intrinsics.checkNotNull(current);
         current = this.member;
         Intrinsics.checkNotNull(current);
         this.drawMoment(canvas, m1, this.toScreen(current.getStartElement().getPoint()), current.getDirection());
      }

      if (Math.abs(m2) > 1.0E-4) {
         current = this.member;
         Intrinsics.checkNotNull(current);
         current = this.member;
         Intrinsics.checkNotNull(current);
         this.drawMoment(canvas, -m2, this.toScreen(current.getEndElement().getPoint()), current.getDirection().negate());
      }

   }

   /**
    * Draws a filled arrow with a label of the magnitude's absolute value. The arrow is built on
    * the x axis from -40 to 40 (times scale): base is the head's point, arrowBaseTL and
    * arrowBaseBL the head's rear corners at 25 and plus or minus 7, arrowBaseMid where the shaft
    * meets the head. It is rotated to direction's angle, or 180 degrees further for a negative
    * magnitude, then moved to rectStart.
    */
   private final void drawLoadArrow(Canvas canvas, double magnitude, Point2D loc, Point2D direction, int color) {
      if (Math.abs(magnitude) < 1.0E-7) {
         return;
      }

      this.reactionPaint.setColor(color);
      Constants.ScaleHolder scaleHolder = Constants.screen;
      Point2D tip = new Point2D((float)-40 * scaleHolder.getScale(), 0.0F);
      float headOffset = (float)25;
      Point2D arrowBaseTL = new Point2D(headOffset * scaleHolder.getScale(), (float)7 * scaleHolder.getScale());
      Point2D arrowBaseBL = new Point2D(headOffset * scaleHolder.getScale(), (float)-7 * scaleHolder.getScale());
      Point2D arrowBaseMid = new Point2D(headOffset * scaleHolder.getScale(), 0.0F);
      Point2D base = new Point2D((float)40 * scaleHolder.getScale(), 0.0F);
      // Screen Y grows downwards, so flip the direction vertically
      direction.setY(direction.getYComponent() * (double)-1);
      double angle = direction.angle();
      // rectStart lies 40 units back from loc along direction and is where the template's origin,
      // the middle of the 80-unit arrow, is placed.
      Point2D rectStart = loc.add(direction.scale((double)-40.0F * scaleHolder.getScale()));
      // Example: a direction at 30 degrees with magnitude -5 rotates by -150 degrees, so the head
      // ends up on the opposite side of rectStart; the label still shows 5.
      Matrix2x2 transform = Matrix2x2.fromAngle(magnitude < (double)0.0F ? angle - Math.toRadians((double)180.0F) : angle);
      Intrinsics.checkNotNull(transform);
      Point2D tip_t = tip.transformBy(transform).add(rectStart);
      Point2D arrowBaseTL_t = arrowBaseTL.transformBy(transform).add(rectStart);
      Point2D arrowBaseBL_t = arrowBaseBL.transformBy(transform).add(rectStart);
      Point2D arrowBaseMid_t = arrowBaseMid.transformBy(transform).add(rectStart);
      Point2D base_t = base.transformBy(transform).add(rectStart);
      // The label sits 85 units back from loc along direction; its baseline drops 16 units when
      // the head's base is above that point on screen and rises 8 units otherwise, moving the text
      // away from the arrow.
      float textOffset = loc.add(direction.scale((double)-85.0F * scaleHolder.getScale())).getYFloat();
      if (arrowBaseMid_t.getYComponent() < (double)textOffset) {
         textOffset += (float)16.0F * scaleHolder.getScale();
      } else {
         textOffset -= (float)8.0F * scaleHolder.getScale();
      }

      Path arrow = new Path();
      arrow.moveTo(base_t.getXFloat(), base_t.getYFloat());
      arrow.lineTo(arrowBaseTL_t.getXFloat(), arrowBaseTL_t.getYFloat());
      arrow.lineTo(arrowBaseBL_t.getXFloat(), arrowBaseBL_t.getYFloat());
      arrow.close();
      canvas.drawPath(arrow, this.reactionPaint);
      canvas.drawLine(arrowBaseMid_t.getXFloat(), arrowBaseMid_t.getYFloat(), tip_t.getXFloat(), tip_t.getYFloat(), this.reactionPaint);
      this.reactionPaint.setTextAlign(Align.CENTER);
      UnitFormat format = UnitFormat.instance;
      // The label is the absolute value converted and formatted by UnitFormat, so the sign shows
      // only in which way the arrow points.
      String label = format.getForcePrecisionFormat().format(format.toForceUnit(Math.abs(magnitude))) + format.getForceUnit();
      float textWidth = this.reactionPaint.measureText(label);
      float midx = loc.add(direction.scale((double)-85.0F * scaleHolder.getScale())).getXFloat();
      // Keep the label inside the view horizontally
      if ((double)(midx - textWidth / (float)2) < (double)0.0F) {
         // Example: textWidth 60 and midx 20 gives 20 - 30 < 0, so midx becomes 40 and the label
         // spans 10 to 70.
         midx = textWidth / (float)2 + (float)10;
      }

      // The right-edge check runs second, so for a label wider than the view it overrides the left
      // clamp.
      if ((double)(midx + textWidth / (float)2) > (double)this.getWidth()) {
         midx = (float)this.getWidth() - textWidth / (float)2 - (float)10;
      }

      canvas.drawText(label, midx, textOffset, this.reactionPaint);
   }

   /**
    * Draws the member as one line in mempaint between its end points, then lets each end element
    * draw itself through this view's transform, so the end elements appear over the line.
    */
   private final void drawMember(Canvas canvas) {
      if (this.member == null) {
         return;
      }

      Intrinsics.checkNotNull(this.member);
      Point2D start = this.toScreen(this.member.getStartElement().getPoint());
      Intrinsics.checkNotNull(this.member);
      Point2D end = this.toScreen(this.member.getEndElement().getPoint());
      canvas.drawLine(start.getXFloat(), start.getYFloat(), end.getXFloat(), end.getYFloat(), this.mempaint);
      Intrinsics.checkNotNull(this.member);
      this.member.getStartElement().draw(canvas, this);
      Intrinsics.checkNotNull(this.member);
      this.member.getEndElement().draw(canvas, this);
   }

   /**
    * Draws a moment as a 225-degree arc of radius 30 units around position, with a filled head at
    * one end and a label above the circle. The color is set before the size check, so
    * reactionPaint holds reactionColor even when nothing is drawn.
    */
   private final void drawMoment(Canvas canvas, double magnitude, Point2D position, Point2D direction) {
      this.reactionPaint.setColor(PaintStyles.palette.reactionColor());
      if (Math.abs(magnitude) < 1.0E-7) {
         return;
      }

      Constants.ScaleHolder scaleHolder = Constants.screen;
      float radius = 30.0F * scaleHolder.getScale();
      RectF rect = new RectF(position.getXFloat() - radius, position.getYFloat() - radius, position.getXFloat() + radius, position.getYFloat() + radius);
      this.reactionPaint.setStyle(Style.STROKE);
      Path path = new Path();
      float headSize = (float)12 * scaleHolder.getScale();
      Point2D topLeft;
      Point2D bottomLeft;
      Point2D btmRight;
      Point2D topRight;
      Matrix2x2 rotationMtx;
      // The arc's direction and its arrow head follow the sign of the moment
      if (magnitude < (double)0.0F) {
         // drawArc angles start at the +x axis and sweep clockwise on screen: 270 is the top, so
         // this arc runs clockwise from the top round to the lower left (495, that is 135
         // degrees).
         canvas.drawArc(rect, 270.0F, 225.0F, false, this.reactionPaint);
         // The head corners are built near local y of plus or minus radius, then rotated about the
         // center and moved to position.
         rotationMtx = Matrix2x2.fromAngle(Math.toRadians((double)45.0F));
         Intrinsics.checkNotNullExpressionValue(rotationMtx, "createRotationMatrix(...)");
         topRight = (new Point2D(0.0, (double)radius + (double)headSize)).transformBy(rotationMtx).add(position);
         bottomLeft = (new Point2D(-(double)headSize, (double)radius)).transformBy(rotationMtx).add(position);
         btmRight = (new Point2D(0.0, (double)radius - (double)headSize)).transformBy(rotationMtx).add(position);
      } else {
         // Runs clockwise from the lower right (45) through the bottom and left to the top (270).
         canvas.drawArc(rect, 45.0F, 225.0F, false, this.reactionPaint);
         rotationMtx = Matrix2x2.fromAngle(Math.toRadians((double)135.0F));
         Intrinsics.checkNotNullExpressionValue(rotationMtx, "createRotationMatrix(...)");
         topRight = (new Point2D(0.0F, -(radius + headSize))).transformBy(rotationMtx).add(position);
         bottomLeft = new Point2D(-headSize * 1.2F, -radius);
         bottomLeft = bottomLeft.transformBy(rotationMtx).add(position);
         btmRight = (new Point2D(0.0F, -(radius - headSize))).transformBy(rotationMtx).add(position);
      }

      topLeft = topRight;
      path.moveTo(topLeft.getXFloat(), topLeft.getYFloat());
      path.lineTo(bottomLeft.getXFloat(), bottomLeft.getYFloat());
      path.lineTo(btmRight.getXFloat(), btmRight.getYFloat());
      path.close();
      // The style returns to FILL for the head and stays FILL after this method.
      this.reactionPaint.setStyle(Style.FILL);
      canvas.drawPath(path, this.reactionPaint);
      direction.setY(direction.getYComponent() * (double)-1);
      Point2D textDir = direction.scale((double)radius * 1.5);
      if (textDir.getYComponent() > (double)0.0F) {
         textDir.setY(textDir.getYComponent() + (double)8);
      } else {
         textDir.setY(textDir.getYComponent() - (double)4);
      }

      UnitFormat format = UnitFormat.instance;
      // The moment label uses the moment unit conversion and the force-length unit suffix, again
      // on the absolute value.
      String label = format.getForcePrecisionFormat().format(format.toMomentUnit(Math.abs(magnitude))) + format.getForceLengthUnit();
      float textWidth = this.reactionPaint.measureText(label);
      // Clamping changes position's x in place; position is a point made by toScreen in
      // drawEndValues, and after this only the label uses it.
      if (position.getXComponent() - (double)(textWidth / 2) < (double)0.0F) {
         position.setX((double)(textWidth / 2) + (double)10);
      }

      if (position.getXComponent() + (double)(textWidth / 2) > (double)this.getWidth()) {
         position.setX((double)((float)this.getWidth() - textWidth / 2) - (double)10);
      }

      this.reactionPaint.setTextAlign(Align.CENTER);
      // The baseline sits 10 units above the circle's top, so the label clears the arc.
      canvas.drawText(label, position.getXFloat(), rect.top - scaleHolder.getScale() * (float)10, this.reactionPaint);
   }

   @Override
   @NotNull
   public Point2D toScreen(@NotNull Point2D coord) {
      Intrinsics.checkNotNullParameter(coord, "coord");
      return new Point2D((coord.getXComponent() - this.origin.getXComponent()) * this.zoom, -(((coord.getYComponent() - this.origin.getYComponent()) * this.zoom - (double)this.getHeight()) + (double)1));
   }

   @Override
   @NotNull
   public Point2D toWorld(@NotNull Point2D coord) {
      Intrinsics.checkNotNullParameter(coord, "coord");
      return new Point2D(coord.getXComponent() / this.zoom + this.origin.getXComponent(), ((double)(this.getHeight() - 1) - coord.getYComponent()) / this.zoom + this.origin.getYComponent());
   }

   /**
    * Draws the attached loads in two passes: point loads and moments strictly inside the member
    * during the scan, then every distributed load once the scan has found the largest start or end
    * magnitude, so all are scaled against one maximum. The member must be set, since
    * Intrinsics.checkNotNull throws otherwise.
    */
   public final void drawLoads(@NotNull Canvas canvas) {
      Intrinsics.checkNotNullParameter(canvas, "canvas");
      FrameMember current = this.member;
      Intrinsics.checkNotNull(current);
      ArrayList elements = current.getAttachedElements();
      ArrayList allDistributedLoads = new ArrayList();
      double maxLoad = 0.0;
      Iterator iterator = elements.iterator();
      Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");

      // Loads at the member ends are shown as end values instead
      while(iterator.hasNext()) {
         Object element = iterator.next();
         Intrinsics.checkNotNullExpressionValue(element, "next(...)");
         if (element instanceof PointLoad) {
            PointLoad pLoad = (PointLoad)element;
            // Exact comparison: only positions equal to 0 or 1 count as ends.
            if (pLoad.getPosition() != (double)0.0F && pLoad.getPosition() != (double)1.0F) {
               pLoad.draw(canvas, this);
            }
         } else if (element instanceof Moment) {
            Moment moment = (Moment)element;
            if (moment.getPosition() != (double)0.0F && moment.getPosition() != (double)1.0F) {
               moment.draw(canvas, this);
            }
         } else if (element instanceof DistributedLoad) {
            allDistributedLoads.add(element);
            // Example: loads (2, -5) and (3, 1) give maxLoad 5, the largest absolute end value;
            // with no distributed load it stays 0 and the second loop draws nothing.
            double maxStart = Math.max(Math.abs(((DistributedLoad)element).getStartLoad()), maxLoad);
            maxLoad = Math.max(Math.abs(((DistributedLoad)element).getEndLoad()), maxStart);
         }
      }

      iterator = allDistributedLoads.iterator();
      Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");

      while(iterator.hasNext()) {
         Object load = iterator.next();
         Intrinsics.checkNotNullExpressionValue(load, "next(...)");
         ((DistributedLoad)load).drawLoad(canvas, this, maxLoad);
      }

   }

   @Nullable
   public final FrameMember getMember() {
      return this.member;
   }

   @NotNull
   public final Paint getMempaint() {
      return this.mempaint;
   }

   @NotNull
   public final Point2D getOrigin() {
      // Returns the origin object itself; setMember replaces it rather than changing it.
      return this.origin;
   }

   @NotNull
   public final Paint getReactionPaint() {
      return this.reactionPaint;
   }

   @Override
   public double getZoom() {
      return this.zoom;
   }

   @Override
   protected void onDraw(@NotNull Canvas canvas) {
      Intrinsics.checkNotNullParameter(canvas, "canvas");
      super.onDraw(canvas);
      canvas.drawColor(PaintStyles.palette.backgroundColor());
      // Returning here keeps the draw helpers, which require a member, from being reached.
      if (this.member == null) {
         return;
      }

      FrameMember current = this.member;
      Intrinsics.checkNotNull(current);
      this.drawMember(canvas);
      this.drawLoads(canvas);
      this.drawEndValues(canvas);
   }

   /**
    * Refits zoom and origin to the view's new width and height. A member set before the view was
    * laid out was fitted to a size of 0. Refitting here rather than in onDraw keeps setMember's
    * invalidate from asking for the next draw from within every draw.
    */
   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      // setMember gets the same member and refits it to w and h, which getWidth and getHeight
      // already return at this point.
      if (this.member != null) {
         this.setMember(this.member);
      }
   }

   /**
    * Stores the member and fits the view to it: each axis scale is (size - 160) / extent, the
    * smaller is taken so both extents fit, and zoom is 80% of it. An axis with zero extent keeps
    * an infinite scale, so the other axis decides. Example: width 560 with x extent 10 gives 40,
    * height 660 with y extent 10 gives 50, so zoom is 32. getWidth and getHeight are 0 before
    * layout.
    */
   public final void setMember(@NotNull FrameMember m) {
      Intrinsics.checkNotNullParameter(m, "m");
      this.member = m;
      m = this.member;
      Intrinsics.checkNotNull(m);
      Bounds bounds = m.getBounds((ViewTransform)null);
      Intrinsics.checkNotNull(bounds);
      boolean collapsedX = false;
      float scaleX = Float.POSITIVE_INFINITY;
      boolean collapsedY = false;
      float scaleY = Float.POSITIVE_INFINITY;
      // Fit the member's bounds into the view, leaving a margin
      if (bounds.getMaxX() == bounds.getMinX()) {
         collapsedX = true;
      } else {
         scaleX = (float)((this.getWidth() - 160) / (bounds.getMaxX() - bounds.getMinX()));
      }

      if (bounds.getMaxY() == bounds.getMinY()) {
         collapsedY = true;
      } else {
         scaleY = (float)((this.getHeight() - 160) / (bounds.getMaxY() - bounds.getMinY()));
      }

      float scale;
      // Picks scaleY when the two are equal.
      if (!(scaleX < scaleY)) {
         scale = scaleY;
      } else {
         scale = scaleX;
      }

      this.zoom = scale * 0.8;
      double originX = collapsedX ? bounds.getMinX() - (double)(this.getWidth() / 2) / this.zoom : bounds.getMinX();
      double originY = collapsedY ? bounds.getMinY() - (double)(this.getHeight() / 2) / this.zoom : bounds.getMinY();
      this.origin = new Point2D(originX, originY);
      // Shift the origin so that the bounds' center lands in the middle of the view
      Point2D shifter = this.toWorld(new Point2D((double)this.getWidth() / (double)2.0F, (double)this.getHeight() / (double)2.0F)).subtract(bounds.getCenter());
      this.origin = this.origin.subtract(shifter);

      try {
         // Any exception from invalidate is dropped, so the member, zoom and origin stay set.
         this.invalidate();
      } catch (Exception ignored) {
      }

   }

   /**
    * Sets the member with no refit and no redraw; zoom and origin stay as last fitted.
    */
   public final void setMember$fea_release(@Nullable FrameMember member) {
      this.member = member;
   }

   public final void setMempaint(@NotNull Paint paint) {
      Intrinsics.checkNotNullParameter(paint, "<set-?>");
      this.mempaint = paint;
   }

   /**
    * Does not invalidate; the new origin shows at the next draw.
    */
   public final void setOrigin(@NotNull Point2D origin) {
      Intrinsics.checkNotNullParameter(origin, "<set-?>");
      this.origin = origin;
   }

   public final void setReactionPaint(@NotNull Paint paint) {
      Intrinsics.checkNotNullParameter(paint, "<set-?>");
      this.reactionPaint = paint;
   }
}
