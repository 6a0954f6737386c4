/*
 * Draws a diagram of the structure held in UiHelper.getStash() into an ARGB bitmap, and does all
 * of the drawing inside the constructor. The constructor fits a bounding box around every node and
 * picks one uniform scale from it. It builds a y-flipping affine transform, sizes the bitmap with
 * a fixed margin, and then calls the draw methods one after another on a single Canvas. Each draw
 * method reads its own list from the stash and maps model points through toScreen. Because the
 * draw calls share that one canvas, later calls paint over earlier ones, so loads and reactions
 * sit on top of members, supports and nodes. getBitmap only returns the finished bitmap.
 */
package app.diagram;

import app.colors.ArrowRenderer;
import app.colors.NamedColors;
import app.colors.PaintStyles;
import app.colors.UiHelper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import app.structure.Bounds;
import app.structure.DistributedLoad;
import app.structure.FixedSupport;
import app.structure.HingeSupport;
import app.structure.InternalHinge;
import app.structure.Member;
import app.structure.Moment;
import app.structure.Node;
import app.structure.NodeLoad;
import app.structure.PointLoad;
import app.structure.RollerSupport;
import app.structure.Support;

import geometry.AffineTransform;
import geometry.Matrix2x2;
import geometry.Point2D;

import app.view.UnitFormat;

import kotlin.math.MathKt;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Renders a structure diagram into a bitmap using the provided canvas size.
 */
public final class DiagramRenderer {
   private final Paint strokePaint;
   private final Paint textPaint;
   private final Paint fillPaint;
   /**
    * Set here but not read by any drawing code below, which takes its sizes from textPaint
    * instead.
    */
   private float fontSize;
   /**
    * Pattern "0.###" prints up to three decimals and drops trailing zeros: 30.0 gives "30" and
    * 22.5 gives "22.5". It is used for the angle labels of node and point loads.
    */
   private final DecimalFormat decimalFormat;
   /**
    * Starts as identity and is replaced once in the constructor when scale is positive. toScreen
    * reads it, so it must be final before any draw call.
    */
   private AffineTransform transform;
   private final Bounds bounds;
   /**
    * Pixels per model unit, the same on both axes so shapes are not distorted.
    */
   private final double scale;
   private final Bitmap bitmap;

   /**
    * Only the canvas size is passed in. Geometry, supports and loads are read from the shared
    * stash, so it must be filled before construction.
    */
   public DiagramRenderer(int canvasWidth, int canvasHeight) {
      this.strokePaint = new Paint();
      this.textPaint = new Paint();
      this.fillPaint = new Paint();
      this.fontSize = 12.0F;
      this.decimalFormat = new DecimalFormat("0.###");
      this.transform = AffineTransform.companion.identity();
      this.bounds = new Bounds();


      // The bounds cover node positions only. Loads, labels and support symbols drawn beyond them
      // fall into the 300-pixel margin added to the bitmap size.
      for(Node node : UiHelper.getStash().getNodes()) {
         bounds.includePoint(node.getPosition());
      }

      double padX = 0.0;
      double padY = 0.0;
      // A vertical structure has almost no width, and the scale division below would then blow up.
      // The box is widened to match its height: nodes at (0,0) and (0,4) give padX = 2, and the
      // points at x = -2 and x = 2 make the width 4.
      if (bounds.getWidth() < 0.001) {
         padX = bounds.getHeight() / (double)2.0F;

         bounds.includePoint(new Point2D(bounds.getMinX() - padX, bounds.getMinY()));
         bounds.includePoint(new Point2D(bounds.getMinX() + padX, bounds.getMinY()));
      }

      // This is the same widening for a horizontal structure, which has almost no height. Here the
      // height is padded by half the width on each side.
      if (bounds.getHeight() < 0.001) {
         padY = bounds.getWidth() / (double)2.0F;

         bounds.includePoint(new Point2D(bounds.getMinX(), bounds.getMinY() - padY));
         bounds.includePoint(new Point2D(bounds.getMinX(), bounds.getMinY() + padY));
      }

      // Takes the smaller ratio so that both dimensions fit. A 1000x500 canvas and 10x2 bounds
      // give min(100, 250) = 100.
      this.scale = Math.min(canvasWidth / bounds.getWidth(), canvasHeight / bounds.getHeight());
      this.fillPaint.setStyle(Paint.Style.FILL);
      this.fillPaint.setColor(-1);
      // A scale of zero or less, for example from a canvas width of 0, gets a 100x100 bitmap that
      // is only filled, with nothing drawn on it.
      if (scale <= (double)0.0F) {
         this.bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
      } else {
         // The bounds scaled to pixels plus 300 on each axis. With the example above, that is
         // 1300x500. toScreen shifts everything by 150, so the margin is split evenly on both
         // sides.
         this.bitmap = Bitmap.createBitmap((int)(bounds.getWidth() * scale) + 300, (int)(bounds.getHeight() * scale) + 300, Bitmap.Config.ARGB_8888);
      }

      Canvas c = new Canvas(bitmap);
      // Fills the whole bitmap before any shape is drawn, so everything that follows lands on this
      // background.
      c.drawRect(0.0F, 0.0F, (float)this.bitmap.getWidth(), (float)this.bitmap.getHeight(), this.fillPaint);
      if (scale <= (double)0.0F) {
      } else {
         // The negative y factor turns the model's upward y axis into the bitmap's downward one.
         // Every screen-space y sign in the draw methods depends on this.
         AffineTransform flip = this.transform.multiply(AffineTransform.companion.scale((double)1.0F * scale, (double)-1.0F * scale));
         double dx = (-bounds.getMinX()) - padX / (double)2.0F;
         double dy = (-bounds.getHeight()) - bounds.getMinY() - padY / (double)2.0F;
         // The translation is composed with the flipping scale, so model points near the bounds
         // minimum land near the pixel origin before toScreen adds its margin offset.
         this.transform = flip.multiply(AffineTransform.companion.translation(dx, dy));
         // textPaint and strokePaint are configured only here. Most draw methods copy them with
         // new Paint(...) and change only the copy, while the three support-drawing methods use
         // strokePaint directly.
         this.textPaint.setTextSize(40.0F);
         this.textPaint.setStyle(Paint.Style.FILL);
         this.textPaint.setColor(-16777216);
         this.textPaint.setTextAlign(Paint.Align.CENTER);
         this.textPaint.setAntiAlias(true);
         this.strokePaint.setStyle(Paint.Style.STROKE);
         this.strokePaint.setStrokeWidth(10.0F);
         this.strokePaint.setColor(-16777216);
         this.strokePaint.setAntiAlias(true);
         // Members are drawn first so that the support symbols, node circles and loads drawn after
         // them cover the line ends.
         this.drawMembers(c);

         // A support is checked against each of the three types independently. A support that
         // matches none of them gets no symbol, although drawReactions still shows its forces.
         for(Support support : UiHelper.getStash().getSupports()) {
            if (support instanceof HingeSupport) {
               this.drawPinSupport(c, (HingeSupport)support);
            }

            if (support instanceof RollerSupport) {
               this.drawRollerSupport(c, (RollerSupport)support);
            }

            if (support instanceof FixedSupport) {
               this.drawFixedSupport(c, support);
            }
         }

         // The draw order is also the stacking order: nodes, hinges, reactions, then the four
         // kinds of load on top.
         this.drawNodes(c);
         this.drawHinges(c);
         this.drawReactions(c);
         this.drawNodeLoads(c);
         this.drawPointLoads(c);
         this.drawDistributedLoads(c);
         this.drawMomentLoads(c);
      }
   }

   private final void drawDistributedLoads(Canvas c) {
      for(DistributedLoad distributedLoad : UiHelper.getStash().getDistributedLoads()) {
         Point2D startPt = this.toScreen(distributedLoad.getStartPoint());
         Point2D endPt = this.toScreen(distributedLoad.getEndPoint());
         Point2D delta = endPt.subtract(startPt);
         Point2D direction = delta.normalize();
         // The element's normal is turned by the load's own angle, and its y is then negated so
         // the arrows point the right way in flipped screen space.
         Point2D normal = distributedLoad.getElement().getNormal();
         Matrix2x2 rotationMatrix = Matrix2x2.fromAngle(Math.toRadians(distributedLoad.getAngle()));
         Point2D rotatedNormal = normal.transformBy(rotationMatrix);
         rotatedNormal.setY(rotatedNormal.getYComponent() * (double)-1.0F);
         // Magnitudes are normalized against the largest load in the stash, so the biggest load is
         // 120 px long. For example, a start load of 5 and an end load of 10 with a maximum of 10
         // give 60 px and 120 px.
         double startMagnitude = distributedLoad.getStartLoad() / UiHelper.getStash().getMaxLoadMagnitude() * (double)120.0F;
         double endMagnitude = distributedLoad.getEndLoad() / UiHelper.getStash().getMaxLoadMagnitude() * (double)120.0F;
         Point2D startOffset = rotatedNormal.scale(startMagnitude);
         Point2D endOffset = rotatedNormal.scale(endMagnitude);
         Point2D startArrow = startOffset.add(startPt);
         Point2D endArrow = endOffset.add(endPt);
         double edgeLen = endPt.subtract(startPt).length();
         // About one arrow per 120 screen pixels of edge, rounded up, with a floor of three: a 500
         // px edge gives ceil(4.17) = 5 and a 200 px edge gives 3.
         int numArrows = MathKt.roundToInt(Math.ceil(edgeLen / (double)120));
         numArrows = Math.max(numArrows, 3);
         float loadLen = (float)distributedLoad.getLength();
         // Spacing comes from the load's model length scaled by the transform's first matrix
         // entry, not from edgeLen. The arrow count, however, comes from the screen distance
         // between the endpoints.
         double loadLenScaled = (double)loadLen * this.transform.getMatrix()[0];
         double spacing = loadLenScaled / (double)numArrows;
         // The arrows are interpolated linearly but run only from index 0 to numArrows - 1. With
         // 60 px, 120 px and three arrows, the lengths are 60, 80 and 100. The 120 px end is drawn
         // by the outline below.
         double magnitudeStep = (endMagnitude - startMagnitude) / (double)numArrows;
         Path path = new Path();

         for(int index = 0; index < numArrows; ++index) {
            Point2D startLocation = startPt.add(direction.scale((double)index).scale(spacing));
            double arrowLen = startMagnitude + (double)index * magnitudeStep;
            Point2D endLocation = startLocation.add(rotatedNormal.scale(arrowLen));
            path.moveTo((float)startLocation.getXComponent(), (float)startLocation.getYComponent());
            path.lineTo((float)endLocation.getXComponent(), (float)endLocation.getYComponent());
         }

         // The outline goes up the start edge, across the arrow tips and down the end edge. It
         // closes the shape and supplies the final arrow at endPt.
         path.moveTo(startPt.getXFloat(), startPt.getYFloat());
         path.lineTo(startArrow.getXFloat(), startArrow.getYFloat());
         path.lineTo(endArrow.getXFloat(), endArrow.getYFloat());
         path.lineTo(endPt.getXFloat(), endPt.getYFloat());
         // This is a copy of textPaint, so it keeps the 40 px centered text setup and can also be
         // used for the labels once it is switched to FILL.
         Paint thinStroke = new Paint(this.textPaint);
         thinStroke.setStrokeWidth(10.0F);
         thinStroke.setColor(NamedColors.instance.getDarkOrange());
         thinStroke.setStyle(Paint.Style.STROKE);
         c.drawPath(path, thinStroke);
         thinStroke.setStyle(Paint.Style.FILL);
         String unit = UnitFormat.instance.getForcePerLengthUnit();
         DecimalFormat loadFormat = new DecimalFormat("0.00");
         // The absolute value is printed, so a negative load shows its sign only through the
         // direction its arrows point.
         String startText = loadFormat.format(UnitFormat.instance.toForcePerLengthUnit(Math.abs(distributedLoad.getStartLoad()))) + unit;
         // The label is placed 8 px above the arrow tip. The normalized direction is passed so
         // that ArrowRenderer can orient it.
         ArrowRenderer.drawArrowLabel(c, thinStroke, startText, startArrow.getXFloat(), startArrow.getYFloat() - 8.0F, rotatedNormal.scale(startMagnitude).normalize());
         String endText = loadFormat.format(UnitFormat.instance.toForcePerLengthUnit(Math.abs(distributedLoad.getEndLoad()))) + unit;
         ArrowRenderer.drawArrowLabel(c, thinStroke, endText, endArrow.getXFloat(), endArrow.getYFloat() - 8.0F, rotatedNormal.scale(endMagnitude).normalize());
      }

   }

   private final void drawMembers(Canvas c) {
      Paint line = new Paint(this.strokePaint);
      Paint text = new Paint(this.textPaint);
      List<Member> members = new ArrayList<>();
      // Frames and trusses are drawn the same way, from one combined list.
      members.addAll(UiHelper.getStash().getFrames());
      members.addAll(UiHelper.getStash().getTrusses());

      for(Member member : members) {
         // The color is reset on every pass, so each member starts from the same color.
         line.setColor(-16777216);
         text.setColor(-16777216);
         Point2D startPoint = this.toScreen(member.getStartElement().getPosition());
         Point2D endPoint = this.toScreen(member.getEndElement().getPosition());
         double labelAngle = member.getLabelPosition().angleDegrees();
         c.drawLine(startPoint.getXFloat(), startPoint.getYFloat(), endPoint.getXFloat(), endPoint.getYFloat(), line);
         Point2D midpoint = startPoint.add(endPoint).divide((double)2.0F);
         c.save();
         c.translate(midpoint.getXFloat(), midpoint.getYFloat());
         // Canvas rotation runs clockwise on screen. The model angle is negated to match the
         // flipped y axis.
         c.rotate(-((float)labelAngle));
         double memberLength = startPoint.subtract(endPoint).length();
         // A label is drawn only when the member on screen is longer than 1.5 times the label's
         // width, so a 80 px label needs a member longer than 120 px. Each of the two texts is
         // tested on its own.
         if (memberLength > text.measureText(member.getLabel()) * (double)1.5F) {
            // Both texts are laid out in the rotated frame. The label sits half a text height
            // above the member line, and the section name has its baseline one text height below
            // it.
            c.drawText(member.getLabel(), 0.0F, -text.getTextSize() / (float)2, text);
         }

         if (memberLength > (double)1.5F * text.measureText(member.findSection().getName())) {
            c.drawText(member.findSection().getName(), 0.0F, text.getTextSize(), text);
         }

         // Undoes this member's translate and rotate so they do not add up across the loop.
         c.restore();
      }

   }

   /**
    * Draws a stem 25 px below the node, a 100 px wide base line, and three slanted strokes under
    * it. All are fixed pixel sizes that do not depend on the scale.
    */
   private final void drawFixedSupport(Canvas c, Support support) {
      Point2D nodePos = this.toScreen(support.getNode().getPosition());
      float x = nodePos.getXFloat();
      float y = nodePos.getYFloat();
      float size = (float)25;
      c.drawLine(x, y, x, y + size, this.strokePaint);
      c.drawLine(x - (float)2 * size, y + size, x + (float)2 * size, y + size, this.strokePaint);
      c.drawLine(x - (float)2 * size, y + size, x - 1.5F * size, y + (float)2 * size, this.strokePaint);
      c.drawLine(x, y + size, x + (float)12, y + (float)2 * size, this.strokePaint);
      c.drawLine(x + (float)2 * size, y + size, x + size * 2.5F, y + (float)2 * size, this.strokePaint);
   }

   /**
    * Draws a triangle whose apex is the node and whose base lies 60 px lower and is 60 px wide. On
    * screen the base is below the node because y grows downward.
    */
   private final void drawPinSupport(Canvas c, HingeSupport support) {
      Point2D nodePos = this.toScreen(support.getNode().getPosition());
      float baseWidth = (float)30 * (float)2;
      float triangleSize = (float)30;
      Point2D rightPoint = nodePos.add(new Point2D(triangleSize, baseWidth));
      Point2D leftPoint = nodePos.add(new Point2D(-triangleSize, baseWidth));
      Path triangle = new Path();
      triangle.moveTo(nodePos.getXFloat(), nodePos.getYFloat());
      triangle.lineTo(rightPoint.getXFloat(), rightPoint.getYFloat());
      triangle.lineTo(leftPoint.getXFloat(), leftPoint.getYFloat());
      triangle.close();
      c.drawPath(triangle, this.strokePaint);
   }

   /**
    * Each internal hinge is drawn as a hollow circle of radius 20 with a 15 px stroke, on top of
    * the member lines.
    */
   private final void drawHinges(Canvas c) {
      Paint hingePaint = new Paint(this.strokePaint);
      hingePaint.setStrokeWidth(15.0F);
      hingePaint.setColor(-65536);

      for(InternalHinge hinge : UiHelper.getStash().getHinges()) {
         Point2D screenPos;
         try {
            screenPos = this.toScreen(hinge.getPosition());
         } catch (NullPointerException ex) {
            return;
         }
         c.drawCircle(screenPos.getXFloat(), screenPos.getYFloat(), 20.0F, hingePaint);
      }

   }

   /**
    * The paint is a copy of textPaint and toggles between STROKE for the arc and FILL for the
    * arrowhead and text, so its style is set again on each pass.
    */
   private final void drawMomentLoads(Canvas c) {
      Paint momentPaint = new Paint(this.textPaint);
      momentPaint.setStrokeWidth(10.0F);
      momentPaint.setColor(NamedColors.instance.getCornflowerBlue());

      for(Moment moment : UiHelper.getStash().getMoments()) {
         Point2D anchor;
         try {
            anchor = this.toScreen(moment.getAnchor());
         } catch (NullPointerException ex) {
            return;
         }
         // Bounding box of a circle with radius 50 around the anchor point.
         RectF arcRect = new RectF(anchor.getXFloat() - (float)50, anchor.getYFloat() - (float)50, anchor.getXFloat() + (float)50, anchor.getYFloat() + (float)50);
         momentPaint.setStyle(Paint.Style.STROKE);
         // Android measures angles clockwise from +x, so a start of 270 with a 180 sweep gives the
         // right half of the circle, from top to bottom.
         c.drawArc(arcRect, 270.0F, 180.0F, false, momentPaint);
         momentPaint.setStyle(Paint.Style.FILL);
         float arrowSize = (float)20;
         Path arrow = new Path();
         // The sign of the magnitude picks the end of the arc: negative puts the arrowhead at the
         // bottom end, and zero or positive puts it at the top. Each triangle's tip points toward
         // -x.
         if (moment.getMagnitude() < (double)0.0F) {
            arrow.moveTo(anchor.getXFloat(), anchor.getYFloat() + (float)50 + arrowSize);
            arrow.lineTo(anchor.getXFloat() - arrowSize, anchor.getYFloat() + (float)50);
            arrow.lineTo(anchor.getXFloat(), anchor.getYFloat() + (float)50 - arrowSize);
            arrow.close();
         } else {
            arrow.moveTo(anchor.getXFloat(), anchor.getYFloat() - (float)50 - arrowSize);
            arrow.lineTo(anchor.getXFloat() - arrowSize, anchor.getYFloat() - (float)50);
            arrow.lineTo(anchor.getXFloat(), anchor.getYFloat() - (float)50 + arrowSize);
            arrow.close();
         }

         c.drawPath(arrow, momentPaint);
         // Prints two to four decimals: 3.5 gives "3.50" and 1.23456 gives "1.2346".
         DecimalFormat valueFormat = new DecimalFormat("0.00##");
         String momentLabel = valueFormat.format(UnitFormat.instance.toMomentUnit(Math.abs(moment.getMagnitude()))) + " " + UnitFormat.instance.getForceLengthUnit();
         // The text is centered, inherited from textPaint, and placed 6 px above the top of the
         // arc.
         c.drawText(momentLabel, anchor.getXFloat(), anchor.getYFloat() - (float)50 - 6.0F, momentPaint);
      }

   }

   private final void drawNodeLoads(Canvas c) {
      Paint loadPaint = new Paint(this.textPaint);
      loadPaint.setStrokeWidth(10.0F);
      loadPaint.setColor(NamedColors.instance.getDarkOrange());

      for(NodeLoad nodeLoad : UiHelper.getStash().getNodeLoads()) {
         Point2D nodePos;
         try {
            nodePos = this.toScreen(nodeLoad.getNode().getPosition());
         } catch (NullPointerException ex) {
            return;
         }
         // y is negated so that the arrow's screen direction matches the flipped diagram.
         Point2D loadVector = new Point2D(nodeLoad.getLoadVector().getXComponent(), -nodeLoad.getLoadVector().getYComponent());
         Matrix2x2 rotationMatrix = Matrix2x2.fromAngle(loadVector.angle());
         // A unit x vector turned to the load's direction, then scaled to 100 px. Subtracting it
         // from the node puts the arrow's tail 100 px back along the load direction.
         Point2D unitVector = (new Point2D(1.0F, 0.0F)).transformBy(rotationMatrix).scale(100.0F);
         Point2D loadStart = nodePos.subtract(unitVector);
         // The arrow stops 24 px short of the node, the radius of the node circles drawn by
         // drawNodes, so the head meets the edge of the circle.
         Point2D loadEnd = nodePos.subtract((new Point2D(1.0F, 0.0F)).transformBy(rotationMatrix).scale(24.0F));
         Point2D textOffset = new Point2D(0, 0);
         Point2D direction = loadStart.subtract(nodePos);
         Point2D textDirection = direction.normalize().scale((double)10.0F);
         double rotationAngle = nodeLoad.getAngle();
         // Wraps the stored angle into roughly -180 to 180, so 270 becomes -90.
         if (rotationAngle > (double)180.0F) {
            rotationAngle -= (double)360;
         }

         // Near-horizontal angles, under 45 from zero, align the text left, and angles past 135
         // align it right. Steeper angles center it.
         if (Math.abs(rotationAngle) < (double)45.0F) {
            loadPaint.setTextAlign(Paint.Align.LEFT);
         } else if (Math.abs(rotationAngle) > (double)135.0F) {
            loadPaint.setTextAlign(Paint.Align.RIGHT);
         } else {
            loadPaint.setTextAlign(Paint.Align.CENTER);
         }

         // Centered text is moved clear of a vertical arrow: up one text height for a positive
         // angle, or down textSize / 1.7 for a negative one. At 40 px that is -40 or about +23.5.
         if (loadPaint.getTextAlign() == Paint.Align.CENTER) {
            if (rotationAngle > (double)0.0F) {
               textOffset = new Point2D(0.0F, (double)(-loadPaint.getTextSize()));
            }

            if (rotationAngle < (double)0.0F) {
               textOffset = new Point2D(0.0F, loadPaint.getTextSize() / 1.7);
            }
         }

         ArrowRenderer.drawArrow(c, loadStart, loadEnd, (double)40.0F, (double)30.0F, loadPaint);
         NumberFormat precisionFormat = UnitFormat.instance.getForcePrecisionFormat();
         double forceValue = UnitFormat.instance.toForceUnit(nodeLoad.getLoad());
         String loadText = precisionFormat.format(forceValue) + " " + UnitFormat.instance.getForceUnit();
         // The force text starts 10 px beyond the arrow's tail, and the angle text is drawn one
         // text height below it.
         c.drawText(loadText, loadStart.getXFloat() + textDirection.getXFloat() + textOffset.getXFloat(), loadStart.getYFloat() + textDirection.getYFloat() + textOffset.getYFloat(), loadPaint);
         String angleText = this.decimalFormat.format(nodeLoad.getAngle()) + "\u00b0";
         c.drawText(angleText, loadStart.getXFloat() + textDirection.getXFloat() + textOffset.getXFloat(), loadStart.getYFloat() + textDirection.getYFloat() + textOffset.getYFloat() + loadPaint.getTextSize(), loadPaint);
      }

   }

   private final void drawNodes(Canvas c) {
      Paint nodePaint = new Paint(this.textPaint);
      nodePaint.setColor(Color.rgb(128, 0, 255));
      nodePaint.setAntiAlias(true);

      for(Node node : UiHelper.getStash().getNodes()) {
         Point2D screenPos = this.toScreen(node.getPosition());
         // Radius 24 matches the gap that drawNodeLoads and drawReactions leave before the node.
         // The node id is drawn up and to the right of the circle.
         c.drawCircle(screenPos.getXFloat(), screenPos.getYFloat(), 24.0F, nodePaint);
         c.drawText(String.valueOf(node.getId()), screenPos.getXFloat() + (float)20, screenPos.getYFloat() - (float)30, nodePaint);
      }

   }

   private final void drawPointLoads(Canvas c) {
      Paint loadPaint = new Paint(this.textPaint);
      loadPaint.setStrokeWidth(10.0F);
      loadPaint.setColor(NamedColors.instance.getDarkOrange());

      for(PointLoad pointLoad : UiHelper.getStash().getPointLoads()) {
         Point2D loadPos;
         try {
            loadPos = this.toScreen(pointLoad.getLoadPosition());
         } catch (NullPointerException ex) {
            return;
         }
         Point2D loadVector = new Point2D(pointLoad.getLoadVector().getXComponent(), -pointLoad.getLoadVector().getYComponent());
         Matrix2x2 rotationMatrix = Matrix2x2.fromAngle(loadVector.angle());
         // This matches drawNodeLoads, except that the tail is 120 px away.
         Point2D unitVector = (new Point2D(1.0F, 0.0F)).transformBy(rotationMatrix).scale(120.0F);
         Point2D loadStart = loadPos.subtract(unitVector);
         // Unlike node loads, the arrowhead ends exactly on the load position, because no node
         // circle is drawn there.
         Point2D loadEnd = loadPos;
         Point2D textOffset = new Point2D(0, 0);
         Point2D direction = loadStart.subtract(loadPos);
         Point2D textDirection = direction.normalize().scale((double)10.0F);
         double rotationAngle = pointLoad.getAngle();
         if (rotationAngle > (double)180.0F) {
            rotationAngle -= (double)360;
         }

         if (Math.abs(rotationAngle) < (double)45.0F) {
            loadPaint.setTextAlign(Paint.Align.LEFT);
         } else if (Math.abs(rotationAngle) > (double)135.0F) {
            loadPaint.setTextAlign(Paint.Align.RIGHT);
         } else {
            loadPaint.setTextAlign(Paint.Align.CENTER);
         }

         if (loadPaint.getTextAlign() == Paint.Align.CENTER) {
            if (rotationAngle > (double)0.0F) {
               textOffset = new Point2D(0.0F, (double)(-loadPaint.getTextSize()));
            }

            if (rotationAngle < (double)0.0F) {
               textOffset = new Point2D(0.0F, loadPaint.getTextSize() / 1.7);
            }
         }

         ArrowRenderer.drawArrow(c, loadStart, loadEnd, (double)40.0F, (double)30.0F, loadPaint);
         NumberFormat precisionFormat = UnitFormat.instance.getForcePrecisionFormat();
         double forceValue = UnitFormat.instance.toForceUnit(pointLoad.getLoad());
         String loadText = precisionFormat.format(forceValue) + " " + UnitFormat.instance.getForceUnit();
         c.drawText(loadText, loadStart.getXFloat() + textDirection.getXFloat() + textOffset.getXFloat(), loadStart.getYFloat() + textDirection.getYFloat() + textOffset.getYFloat(), loadPaint);
         String angleText = this.decimalFormat.format(pointLoad.getAngle()) + "\u00b0";
         c.drawText(angleText, loadStart.getXFloat() + textDirection.getXFloat() + textOffset.getXFloat(), loadStart.getYFloat() + textDirection.getYFloat() + textOffset.getYFloat() + loadPaint.getTextSize(), loadPaint);
      }

   }

   /**
    * For each support, a horizontal and a vertical reaction arrow and a reaction moment are each
    * drawn only when their value is above a small tolerance. A near-zero value is skipped instead
    * of being drawn as a zero-length arrow.
    */
   private final void drawReactions(Canvas c) {
      for(Support support : UiHelper.getStash().getSupports()) {
         Point2D nodePos;
         try {
            nodePos = this.toScreen(support.getNode().getPosition());
         } catch (NullPointerException ex) {
            return;
         }
         Matrix2x2 rotationMatrix;
         Point2D loadStart;
         if (Math.abs(support.getForceX()) > 1.0E-5) {
            // The direction comes only from the sign of forceX, so the arrow lies along +x or -x.
            // It runs from 120 px to 24 px before the node and points toward it.
            rotationMatrix = Matrix2x2.fromAngle((new Point2D(support.getForceX(), (double)0.0F)).angle());
            loadStart = nodePos.subtract((new Point2D(1.0F, 0.0F)).transformBy(rotationMatrix).scale(120.0F));
            Point2D loadEnd = nodePos.subtract((new Point2D(1.0F, 0.0F)).transformBy(rotationMatrix).scale(24.0F));
            Point2D direction = loadStart.subtract(nodePos);
            // The label anchor is placed 30 px beyond the arrow tail along the arrow's line.
            Point2D textPos = loadStart.add(direction.normalize().scale((double)30.0F));
            Paint loadPaint = new Paint(this.textPaint);
            loadPaint.setStrokeWidth(10.0F);
            loadPaint.setColor(NamedColors.instance.getDarkGreen());
            ArrowRenderer.drawArrow(c, loadStart, loadEnd, (double)40.0F, (double)30.0F, loadPaint);
            NumberFormat formatter = UnitFormat.instance.getForcePrecisionFormat();
            double forceValue = UnitFormat.instance.toForceUnit(Math.abs(support.getForceX()));
            String loadText = formatter.format(forceValue) + " " + UnitFormat.instance.getForceUnit();
            // The horizontal reaction's label is moved 10 px right and 8 px up from that anchor.
            c.drawText(loadText, textPos.getXFloat() + 10, textPos.getYFloat() - (float)8, loadPaint);
         }

         if (Math.abs(support.getForceY()) > 1.0E-5) {
            // forceY is negated for screen space, so a positive upward reaction gives an arrow
            // that points up toward the node from below.
            rotationMatrix = Matrix2x2.fromAngle((new Point2D(0.0F, -support.getForceY())).angle());
            loadStart = nodePos.subtract((new Point2D(1.0F, 0.0F)).transformBy(rotationMatrix).scale(120.0F));
            Point2D loadEnd = nodePos.subtract((new Point2D(1.0F, 0.0F)).transformBy(rotationMatrix).scale(24.0F));
            Point2D direction = loadStart.subtract(nodePos);
            Point2D textPos = loadStart.add(direction.normalize().scale((double)30.0F));
            Paint loadPaint = new Paint(this.textPaint);
            loadPaint.setStrokeWidth(10.0F);
            loadPaint.setColor(NamedColors.instance.getDarkGreen());
            ArrowRenderer.drawArrow(c, loadStart, loadEnd, (double)40.0F, (double)30.0F, loadPaint);
            NumberFormat formatter = UnitFormat.instance.getForcePrecisionFormat();
            double forceValue = UnitFormat.instance.toForceUnit(Math.abs(support.getForceY()));
            String loadText = formatter.format(forceValue) + " " + UnitFormat.instance.getForceUnit();
            // The vertical reaction's label is moved down 5 px so that it clears the arrow tail.
            c.drawText(loadText, textPos.getXFloat(), textPos.getYFloat() + 5, loadPaint);
         }

         // The tolerance here is 1e-7, tighter than the 1e-5 used for the two forces.
         if (Math.abs(support.getMoment()) > 1.0E-7) {
            Paint momentPaint = new Paint(this.textPaint);
            momentPaint.setStrokeWidth(10.0F);
            momentPaint.setColor(-65536);
            // The arc is centered 20 px below the node. Its 0 to 180 degree sweep is the lower
            // half of a radius-50 circle.
            Point2D arcCenter = nodePos.add(new Point2D((double)0.0F, (double)20.0F));
            float radius = (float)50;
            RectF arcRect = new RectF(arcCenter.getXFloat() - radius, arcCenter.getYFloat() - radius, arcCenter.getXFloat() + radius, arcCenter.getYFloat() + radius);
            momentPaint.setStyle(Paint.Style.STROKE);
            c.drawArc(arcRect, 0.0F, 180.0F, false, momentPaint);
            momentPaint.setStyle(Paint.Style.FILL);
            float arrowSize = (float)20;
            Point2D arrowBase;
            // A positive moment puts the arrowhead at the right end of the arc, and zero or
            // negative puts it at the left end.
            if (support.getMoment() > (double)0.0F) {
               arrowBase = arcCenter.add(new Point2D((double)50, (double)0.0F));
            } else {
               arrowBase = arcCenter.add(new Point2D((double)(-50), (double)0.0F));
            }

            // The tip is lifted 10 px and the base corners sit 28 px below it, so the triangle
            // points up toward the end of the arc.
            arrowBase.setY(arrowBase.getYComponent() - (double)10);
            Point2D arrowLeft = arrowBase.add(new Point2D(-arrowSize, (float)(20 + 8)));
            Point2D arrowRight = arrowBase.add(new Point2D(arrowSize, (float)(20 + 8)));
            Path arrowPath = new Path();
            arrowPath.moveTo(arrowBase.getXFloat(), arrowBase.getYFloat());
            arrowPath.lineTo(arrowLeft.getXFloat(), arrowLeft.getYFloat());
            arrowPath.lineTo(arrowRight.getXFloat(), arrowRight.getYFloat());
            arrowPath.close();
            c.drawPath(arrowPath, momentPaint);
            NumberFormat formatter = UnitFormat.instance.getForcePrecisionFormat();
            // The ascent of the shared PaintStyles text paint is negative, so subtracting it moves
            // the label below the arc. The label is drawn left-aligned with momentPaint.
            momentPaint.setTextAlign(Paint.Align.LEFT);
            double momentValue = UnitFormat.instance.toMomentUnit(Math.abs(support.getMoment()));
            String momentText = formatter.format(momentValue) + UnitFormat.instance.getForceLengthUnit();
            // The text starts at x + 110, past the arc's right edge at x + 50, and sits below the
            // bottom of the arc.
            c.drawText(momentText, arcCenter.getXFloat() + 100 + 10, arcRect.bottom - PaintStyles.instance.getTextPaint().ascent() + (float)15, momentPaint);
         }
      }

   }

   private final void drawRollerSupport(Canvas c, RollerSupport support) {
      Point2D center = this.toScreen(support.getNode().getPosition());
      float halfWidth = (float)30;
      // The support angle is converted from degrees to radians and turns a 30 px vector. The whole
      // symbol is laid out along this direction, measured from the node.
      Point2D baseVector = (new Point2D(halfWidth, (double)0.0F)).transformBy(Matrix2x2.fromAngle(support.getAngle() * Math.PI / (double)(float)180));
      // The roller circle's center is 45 px from the node along that direction. Its radius is
      // 22.5, so the circle reaches out to 67.5 px.
      Point2D baseCenter = center.add(baseVector.scale(1.5F));
      Point2D normalVector = (new Point2D((double)0.0F, (double)1.0F)).transformBy(Matrix2x2.fromAngle(support.getAngle() * Math.PI / (double)180));
      // The base line is drawn perpendicular to the direction, 75 px from the node and 36 px to
      // each side. At angle 0 it runs from (x + 75, y - 36) to (x + 75, y + 36) in screen pixels.
      Point2D tangent1 = baseCenter.add(baseVector).add(normalVector.scale(halfWidth * 1.2));
      Point2D tangent2 = baseCenter.add(baseVector).add(normalVector.scale(-halfWidth * 1.2));
      c.drawCircle(baseCenter.getXFloat(), baseCenter.getYFloat(), halfWidth * 0.75F, this.strokePaint);
      c.drawLine(tangent1.getXFloat(), tangent1.getYFloat(), tangent2.getXFloat(), tangent2.getYFloat(), this.strokePaint);
   }

   /**
    * Returns the bitmap drawn in the constructor. Nothing is drawn again here, so changes to the
    * stash after construction do not appear.
    */
   public final Bitmap getBitmap() {
      return this.bitmap;
   }

   /**
    * Maps a model point through the fitted transform and then shifts it by 150 px on both axes,
    * half of the 300 px margin. If scale was not positive, the transform is still identity.
    */
   public final Point2D toScreen(Point2D pt) {
      return this.transform.transform(pt).add(new Point2D((double)150, (double)150));
   }
}
