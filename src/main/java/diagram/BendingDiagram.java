/*
 * Draws one load, axial, shear, moment or slope diagram for a single member segment onto an
 * Android canvas. Samples arrive as (x, y) pairs through addPoint, which keeps them sorted by x
 * and never creates two at the same x. draw then takes a scale from the largest absolute value
 * among comparable diagrams listed by FrameSolver, hides crowded labels, and plots each sample as
 * an offset from the member axis along getDirection; a sample whose |y| equals the scale sits 150
 * density-scaled pixels out. When the member is highlighted, drawDiagramValues adds an
 * interpolated readout at the selected position. All instances share one static Paint that is
 * recoloured on each draw.
 */
package diagram;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import app.colors.Constants;
import app.colors.PaintStyles;
import app.colors.UiHelper;
import app.structure.FrameMember;
import app.structure.Member;
import app.view.UnitFormat;
import app.view.ViewTransform;
import geometry.Matrix2x2;
import geometry.Point2D;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;

public final class BendingDiagram {
   public static final BendingDiagram.Companion Companion = new BendingDiagram.Companion();
   /**
    * The member segment being plotted; it supplies the axis offset, the segment length and the
    * start and end positions along its parent member.
    */
   private HingedMember element;
   private DiagramType diagramType;
   /**
    * Largest absolute y among the compared diagrams. draw sets it, and normalizePoints and
    * drawDiagramValues read it. It starts at 1.0 and is put back to 1.0 whenever it would be zero.
    */
   private double scale;
   /**
    * Holds ForceDiagramValue samples kept in ascending x order by sortAndClean; the interpolation
    * in drawDiagramValues depends on that order.
    */
   private ArrayList points;
   private static final int blueColor = Color.rgb(0xb0, 0xb0, 0xff);
   private static final int greenColor = Color.rgb(0xb0, 0xff, 0xb0);
   private static final int orangeColor = Color.rgb(255, 123, 38);
   /**
    * Shared by every instance, with color, stroke width and style changed during draw, so settings
    * left by one call carry into the next unless reset.
    */
   private static final Paint labelPaint;

   public BendingDiagram(HingedMember element, DiagramType diagramType) {
      this.element = element;
      this.diagramType = diagramType;
      this.scale = 1.0;
      this.points = new ArrayList();
   }

   // Bits 4 and 8 of the mask reset the label flags to false.
   public static void addPointDefaults(BendingDiagram diagram, double x, double y, boolean showXLabel, boolean showYLabel, int mask, Object marker) {
      if ((mask & 4) != 0) {
         showXLabel = false;
      }

      if ((mask & 8) != 0) {
         showYLabel = false;
      }

      diagram.addPoint(x, y, showXLabel, showYLabel);
   }

   /**
    * Draws a readout at the member's selected position: a stick from the axis to the interpolated
    * ordinate with a dot at each end, the position label on the axis side and the value label at
    * the tip. It only runs while the member is highlighted and the selected position lies between
    * this segment's start and end.
    */
   private final void drawDiagramValues(Canvas canvas, ViewTransform viewControl) {
      if (!this.element.getMember().isHighlighted() || this.element.getMember().getSelectedPosition() < this.element.getStartPosition() || this.element.getMember().getSelectedPosition() > this.element.getEndPosition()) {
         return;
      }

      // Measures the selected position from the segment start and multiplies by member length over
      // segment length; for example start 2, selected 3, member length 10 and segment length 4
      // give xPos 2.5.
      double xPos = (this.element.getMember().getSelectedPosition() - this.element.getStartPosition()) * this.element.getMember().getLength() / this.element.getLength();
      Point2D dir = this.getDirection();
      // With the default "Tension Face" preference, moment ordinates go to the opposite side, the
      // same as in draw, so the readout lands on the plotted curve.
      if (this.diagramType == DiagramType.MOMENT
            && Objects.equals(UiHelper.getPreferences().getString("pref_bmd_direction", "Tension Face"), "Tension Face")) {
         dir = dir.negate();
      }

      // Maps a unit step along dir to the screen and subtracts the mapped origin, which gives the
      // on-screen direction after the view transform; normalizing removes the view's zoom.
      Point2D screenDir = viewControl.toScreen(this.element.computeOffset().add(dir));
      screenDir = screenDir.subtract(viewControl.toScreen(this.element.computeOffset())).normalize();

      // Looks for the pair with previous x ≤ xPos ≤ current x. This relies on points being sorted
      // by x, and with fewer than two samples nothing is drawn.
      for(int index = 1; index < this.points.size(); ++index) {
         if (!(xPos < ((ForceDiagramValue)this.points.get(index - 1)).getX()) && !(xPos > ((ForceDiagramValue)this.points.get(index)).getX())) {
            // Linear interpolation between the two surrounding points
            double yPos = ((ForceDiagramValue)this.points.get(index - 1)).getY() + (((ForceDiagramValue)this.points.get(index)).getY() - ((ForceDiagramValue)this.points.get(index - 1)).getY()) / (((ForceDiagramValue)this.points.get(index)).getX() - ((ForceDiagramValue)this.points.get(index - 1)).getX()) * (xPos - ((ForceDiagramValue)this.points.get(index - 1)).getX());
            // For example, samples (0, 0) and (1, 10) at xPos 0.25 interpolate to 2.5, and with
            // scale 10 the stick is 2.5 / 10 × 150 = 37.5 density-scaled pixels long.
            Point2D labelDir = screenDir.scale(yPos).divide(this.scale).scale(150.0);
            labelDir = labelDir.scale(Constants.Companion.getDensity());
            Point2D pos = viewControl.toScreen(this.element.computeOffset().add(this.element.getMember().getDirection().scale(this.element.getLength() * xPos)));
            Point2D endPos = pos.add(labelDir);
            canvas.drawLine(pos.getXFloat(), pos.getYFloat(), endPos.getXFloat(), endPos.getYFloat(), labelPaint);
            labelPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(pos.getXFloat(), pos.getYFloat(), Constants.Companion.getDensity() * 6.0F, labelPaint);
            canvas.drawCircle(endPos.getXFloat(), endPos.getYFloat(), Constants.Companion.getDensity() * 6.0F, labelPaint);
            // A zero value leaves labelDir with no direction, so the member normal places the text
            // instead.
            Point2D textDir = yPos == 0.0 ? this.element.getMember().getNormal() : labelDir.normalize();
            UnitFormat format = UnitFormat.instance;
            String positionText = format.getLengthPrecisionFormat().format(format.toLengthUnit(xPos));
            // The position text goes opposite to the value text, so the two labels sit on either
            // side of the axis.
            this.drawMultilineText(canvas, labelPaint, positionText, pos.getXFloat(), pos.getYFloat(), textDir.negated());
            double absValue = Math.abs(yPos);
            String valuesText = "";
            // Load, axial and shear values use the force unit, moment uses the force-length unit,
            // and slope is a bare rotation with no unit suffix; any other type leaves the label
            // empty.
            switch (diagramType) {
               case XLOAD:
                  format = UnitFormat.instance;
                  valuesText = format.getForcePrecisionFormat().format(format.toForceUnit(absValue)) + format.getForceUnit();
                  break;
               case YLOAD:
                  format = UnitFormat.instance;
                  valuesText = format.getForcePrecisionFormat().format(format.toForceUnit(absValue)) + format.getForceUnit();
                  break;
               case AXIAL:
                  format = UnitFormat.instance;
                  valuesText = format.getForcePrecisionFormat().format(format.toForceUnit(absValue)) + format.getForceUnit();
                  break;
               case SHEAR:
                  format = UnitFormat.instance;
                  valuesText = format.getForcePrecisionFormat().format(format.toForceUnit(absValue)) + format.getForceUnit();
                  break;
               case MOMENT:
                  format = UnitFormat.instance;
                  valuesText = format.getForcePrecisionFormat().format(format.toMomentUnit(absValue)) + format.getForceLengthUnit();
                  break;
               case SLOPE:
                  valuesText = UnitFormat.instance.getRotationPrecisionFormat().format(absValue);
                  break;
               default:
                  break;
            }

            this.drawMultilineText(canvas, labelPaint, valuesText, endPos.getXFloat(), endPos.getYFloat(), textDir);
         }
      }

   }

   /**
    * Splits text on newlines and draws each line centred on its x, since the paint aligns to
    * centre. Each line is pushed away from the anchor along dir: horizontally by 12 density-scaled
    * pixels plus half the line width, and vertically by half the line height plus dir's y times
    * that height.
    */
   private final void drawMultilineText(Canvas canvas, Paint paint, String text, float xPos, float yPos, Point2D dir) {
      List lines = StringsKt.split(text, new String[]{"\n"}, false, 0);
      int lineIndex = 0;
      int lineCount = lines.size();

      while(lineIndex < lineCount) {
         String s = (String)lines.get(lineIndex);
         Rect textBounds = new Rect();
         paint.getTextBounds(s, 0, s.length(), textBounds);
         Point2D posPrime = (new Point2D(xPos, yPos)).add(new Point2D(dir.getXComponent() * (Constants.Companion.getDensity() * 12.0F + textBounds.width() / 2), textBounds.height() / 2 + dir.getYComponent() * textBounds.height()));
         // When dir is mostly vertical (|y| above 1/√2, steeper than 45°), lines step one text
         // size in the direction of dir's y, so a label above the anchor grows upward. Otherwise
         // the block is centred on the anchor, and three lines shift by -1, 0 and +1 text sizes.
         if (Math.abs(dir.getYFloat()) > 1 / Math.sqrt(2.0)) {
            canvas.drawText(s, posPrime.getXFloat(), posPrime.getYFloat() + (float)lineIndex * paint.getTextSize() * dir.getYFloat(), paint);
         } else {
            canvas.drawText(s, posPrime.getXFloat(), posPrime.getYFloat() + (float)lineIndex * paint.getTextSize() - (lines.size() - 1) / 2.0F * paint.getTextSize(), paint);
         }

         ++lineIndex;
      }

   }

   /**
    * Overwrites the sample whose x exactly equals x, including both label flags, or appends a new
    * one. It then re-sorts and snaps near-zero values, so addPoint never leaves two samples at the
    * same x.
    */
   public final void addPoint(double x, double y, boolean showXLabel, boolean showYLabel) {
      ForceDiagramValue existing = null;
      Iterator iterator = this.points.iterator();

      while(iterator.hasNext()) {
         ForceDiagramValue candidate = (ForceDiagramValue)iterator.next();
         if (candidate.getX() == x) {
            existing = candidate;
            break;
         }
      }

      if (existing == null) {
         this.points.add(new ForceDiagramValue(x, y, showXLabel, showYLabel));
      } else {
         existing.setY(y);
         existing.setShowXLabel(showXLabel);
         existing.setShowYLabel(showYLabel);
      }

      this.sortAndClean();
   }

   // Hides labels that would overlap their neighbours, keeping those at multiples of 0.05.
   public final void normalizePoints() {
      ForceDiagramValue prevX = null;
      ForceDiagramValue prevY = null;
      Iterator iterator = this.points.iterator();

      while(iterator.hasNext()) {
         ForceDiagramValue point = (ForceDiagramValue)iterator.next();
         if (point.isShowXLabel()) {
            // Within 0.05 of the last shown x label, a sample whose x × 100 truncates to a
            // multiple of 5 loses its own label and the earlier one stays. Any other sample hides
            // the earlier one and becomes the new reference. For example, with 0.72 shown, 0.75 is
            // hidden, but 0.74 hides 0.72.
            if (prevX != null && point.getX() - prevX.getX() < 0.05) {
               if ((int)(point.getX() * 100) % 5 == 0) {
                  point.setShowXLabel(false);
               } else {
                  prevX.setShowXLabel(false);
                  prevX = point;
               }
            } else {
               prevX = point;
            }
         }

         if (point.isShowYLabel()) {
            // Value labels clash only if the samples are also close in value, with a gap under 0.2
            // of the scale (under 2 when the scale is 10). The same multiple-of-0.05 rule then
            // chooses which label to hide.
            if (prevY != null && point.getX() - prevY.getX() < 0.05 && Math.abs(point.getY() - prevY.getY()) / this.scale < 0.2) {
               if ((int)(point.getX() * 100) % 5 == 0) {
                  point.setShowYLabel(false);
                  continue;
               }

               prevY.setShowYLabel(false);
               prevY = point;
            } else {
               prevY = point;
            }
         }
      }

   }

   /**
    * Counts highlighted frames first. With none, every listed diagram of this type competes for
    * the scale. With some, only highlighted members are drawn, and only their diagrams set the
    * scale.
    */
   public final void draw(Canvas canvas, ViewTransform viewControl) {
      ArrayList members = UiHelper.getStash().getFrames();
      int highlightedCount;
      if (Objects.nonNull(members) && members.isEmpty()) {
         highlightedCount = 0;
      } else {
         highlightedCount = 0;
         int memberCount = members.size();
         int memberIndex = 0;

         while(memberIndex < memberCount) {
            FrameMember member = (FrameMember)members.get(memberIndex);
            memberIndex++;
            if (member.isHighlighted() && ++highlightedCount < 0) {
               CollectionsKt.throwCountOverflow();
            }
         }
      }

      // Scale against the largest diagram of the same type; only highlighted members count when any is highlighted
      if (highlightedCount == 0) {
         ArrayList diagrams = FrameSolver.instance.getDiagrams();
         ArrayList matching = new ArrayList();
         int diagramCount = diagrams.size();
         int diagramIndex = 0;

         while(diagramIndex < diagramCount) {
            Object candidate = diagrams.get(diagramIndex);
            diagramIndex++;
            if (((BendingDiagram)candidate).diagramType == this.diagramType) {
               matching.add(candidate);
            }
         }

         Iterator iterator = matching.iterator();
         if (!iterator.hasNext()) {
            // Throws NoSuchElementException when no listed diagram has this type.
            throw new NoSuchElementException();
         }

         Object largest = iterator.next();
         if (iterator.hasNext()) {
            double largestValue = ((BendingDiagram)largest).getMaxAbsValue();

            do {
               Object candidate = iterator.next();
               double candidateValue = ((BendingDiagram)candidate).getMaxAbsValue();
               // A strict comparison keeps the first diagram on ties. For example, maxima 4, 9 and
               // 9 keep the first 9, and the scale becomes 9.
               if (Double.compare(largestValue, candidateValue) < 0) {
                  largest = candidate;
                  largestValue = candidateValue;
               }
            } while(iterator.hasNext());
         }

         this.scale = ((BendingDiagram)largest).getMaxAbsValue();
      } else {
         // In highlight mode, a member that isn't highlighted draws nothing, not even its outline.
         if (!this.element.getMember().isHighlighted()) {
            return;
         }

         ArrayList diagrams = FrameSolver.instance.getDiagrams();
         ArrayList matching = new ArrayList();
         int diagramCount = diagrams.size();
         int diagramIndex = 0;

         while(diagramIndex < diagramCount) {
            Object candidate = diagrams.get(diagramIndex);
            diagramIndex++;
            BendingDiagram diagram = (BendingDiagram)candidate;
            if (diagram.diagramType == this.diagramType && diagram.element.getMember().isHighlighted()) {
               matching.add(candidate);
            }
         }

         Iterator iterator = matching.iterator();
         if (!iterator.hasNext()) {
            // If this diagram is itself listed, the list can't be empty here, because its own
            // member passed the highlight check above.
            throw new NoSuchElementException();
         }

         Object largest = iterator.next();
         if (iterator.hasNext()) {
            double largestValue = ((BendingDiagram)largest).getMaxAbsValue();

            do {
               Object candidate = iterator.next();
               double candidateValue = ((BendingDiagram)candidate).getMaxAbsValue();
               if (Double.compare(largestValue, candidateValue) < 0) {
                  largest = candidate;
                  largestValue = candidateValue;
               }
            } while(iterator.hasNext());
         }

         this.scale = ((BendingDiagram)largest).getMaxAbsValue();
      }

      // Keeps the y / scale division for offsets defined when every compared value is zero; the
      // diagram then lies flat on the axis.
      if (this.scale == 0.0) {
         this.scale = 1.0;
      }

      // Runs only after the scale is known, because the value-label crowding test divides by it.
      this.normalizePoints();
      Paint paint = labelPaint;
      // The paint is shared, so each diagram sets its own color before drawing.
      paint.setColor(this.getDiagramColor());
      paint.setStrokeWidth(1.0F);
      paint.setStrokeCap(Paint.Cap.ROUND);
      Path diagramPath = new Path();
      Point2D dir = this.getDirection();
      if (this.diagramType == DiagramType.MOMENT
            && Objects.equals(UiHelper.getPreferences().getString("pref_bmd_direction", "Tension Face"), "Tension Face")) {
         dir = dir.negate();
      }

      // Same screen-direction step as in drawDiagramValues.
      Point2D screenDir = viewControl.toScreen(this.element.computeOffset().add(dir));
      screenDir = screenDir.subtract(viewControl.toScreen(this.element.computeOffset())).normalize();
      int index = 0;
      Iterator pointIterator = this.points.iterator();

      while(pointIterator.hasNext()) {
         int prevIndex = index++;
         ForceDiagramValue point = (ForceDiagramValue)pointIterator.next();
         // Values below 1e-9 become exactly zero, so the zero test for textDir picks the member
         // normal instead of normalizing a zero vector.
         if (Math.abs(point.getY()) < 1.0E-9) {
            point.setY(0.0);
         }

         // The sample's x times the segment length, measured from the segment offset along the
         // member direction, gives the axis point that anchors the stick and the x label.
         Point2D start = viewControl.toScreen(this.element.computeOffset().add(this.element.getMember().getDirection().scale(this.element.getLength() * point.getX())));
         // For example, y = -5 with scale 10 gives 75 density-scaled pixels opposite to screenDir.
         Point2D labelDir = screenDir.scale(point.getY()).divide(this.scale).scale(150.0);
         labelDir = labelDir.scale(Constants.Companion.getDensity());
         Point2D pos = start.add(labelDir);
         // The first sample opens the outline and later ones extend it, so the path joins the tips
         // in x order.
         if (prevIndex == 0) {
            diagramPath.moveTo(pos.getXFloat(), pos.getYFloat());
         } else {
            diagramPath.lineTo(pos.getXFloat(), pos.getYFloat());
         }

         canvas.drawLine(start.getXFloat(), start.getYFloat(), pos.getXFloat(), pos.getYFloat(), labelPaint);
         // FILL is set for the text, then reset to STROKE at the end of the iteration so the next
         // stick draws as a line.
         labelPaint.setStyle(Paint.Style.FILL);
         Point2D textDir = point.getY() == 0.0 ? this.element.getMember().getNormal() : labelDir.normalize();
         if (point.isShowXLabel()) {
            UnitFormat format = UnitFormat.instance;
            String positionText = format.getLengthPrecisionFormat().format(format.toLengthUnit(point.getX()));
            this.drawMultilineText(canvas, labelPaint, positionText, start.getXFloat(), start.getYFloat(), textDir.negated());
         }

         if (point.isShowYLabel()) {
            double absValue = Math.abs(point.getY());
            String valuesText = "";
            UnitFormat format;
            switch (this.diagramType) {
               case XLOAD:
                  format = UnitFormat.instance;
                  valuesText = format.getForcePrecisionFormat().format(format.toForceUnit(absValue)) + format.getForceUnit();
                  break;
               case YLOAD:
                  format = UnitFormat.instance;
                  valuesText = format.getForcePrecisionFormat().format(format.toForceUnit(absValue)) + format.getForceUnit();
                  break;
               case AXIAL:
                  format = UnitFormat.instance;
                  valuesText = format.getForcePrecisionFormat().format(format.toForceUnit(absValue)) + format.getForceUnit();
                  break;
               case SHEAR:
                  format = UnitFormat.instance;
                  valuesText = format.getForcePrecisionFormat().format(format.toForceUnit(absValue)) + format.getForceUnit();
                  break;
               case MOMENT:
                  format = UnitFormat.instance;
                  valuesText = format.getForcePrecisionFormat().format(format.toMomentUnit(absValue)) + format.getForceLengthUnit();
                  break;
               case SLOPE:
                  valuesText = UnitFormat.instance.getRotationPrecisionFormat().format(absValue);
                  break;
               default:
                  break;
            }

            this.drawMultilineText(canvas, labelPaint, valuesText, pos.getXFloat(), pos.getYFloat(), textDir);
         }

         labelPaint.setStyle(Paint.Style.STROKE);
      }

      Paint pathPaint = labelPaint;
      // The outline goes on last at 3 density-scaled pixels over the sticks; drawDiagramValues
      // then inherits this width and color.
      pathPaint.setStrokeWidth(Constants.Companion.getDensity() * 3.0F);
      canvas.drawPath(diagramPath, pathPaint);
      this.drawDiagramValues(canvas, viewControl);
   }

   /**
    * diagramDirection is the member direction turned a quarter turn, and reversed unless member
    * direction × diagramDirection > 0. normal is the member normal flipped to positive y for
    * horizontal members and positive x for others. Loads use the raw normal, axial the flipped
    * normal reversed, shear and slope the flipped normal, and moment the rotated direction.
    */
   public final Point2D getDirection() {
      Member memberDirection = this.element.getMember();
      Point2D forceDirection = memberDirection.getDirection();
      Matrix2x2 rotation = Matrix2x2.fromAngle(1.5707963267948966);
      Point2D diagramDirection = forceDirection.transformBy(rotation);
      if (!(memberDirection.getDirection().cross(diagramDirection) > 0.0)) {
         diagramDirection = diagramDirection.negated();
      }

      // A member counts as horizontal only when its direction's y component is exactly zero.
      boolean isHorizontal = memberDirection.getDirection().getYComponent() == 0.0;
      Point2D normal = memberDirection.getNormal();
      if (isHorizontal) {
         if (normal.getYComponent() < 0.0) {
            normal = normal.negated();
         }
      } else if (normal.getXComponent() < 0.0) {
         normal = normal.negated();
      }

      switch (this.diagramType) {
         case XLOAD:
         case YLOAD:
            return memberDirection.getNormal();
         case AXIAL:
            return normal.negated();
         case SHEAR:
         case SLOPE:
            return normal;
         case MOMENT:
            return diagramDirection;
         default:
            return memberDirection.getNormal();
      }
   }

   /**
    * Loads draw white, the other types take their color from PaintStyles, and an unmatched type is
    * transparent.
    */
   public final int getDiagramColor() {
      switch (this.diagramType) {
         case XLOAD:
         case YLOAD:
            return Color.WHITE;
         case AXIAL:
            return PaintStyles.instance.getAxialColor();
         case SHEAR:
            return PaintStyles.instance.getShearColor();
         case MOMENT:
            return PaintStyles.instance.getMomentColor();
         case SLOPE:
            return PaintStyles.instance.getSlopeColor();
         default:
            return Color.TRANSPARENT;
      }
   }

   /**
    * Returns the largest |y| among the samples, or 0.0 for an empty list; for example y values 3,
    * -7 and 5 give 7.
    */
   public final double getMaxAbsValue() {
      if (this.points.isEmpty()) {
         return 0.0;
      } else {
         Iterator iterator = this.points.iterator();
         if (!iterator.hasNext()) {
            throw new NoSuchElementException();
         } else {
            Object obj = iterator.next();
            if (!iterator.hasNext()) {
               return Math.abs(((ForceDiagramValue)obj).getY());
            } else {
               Object maxPoint = obj;
               double maxValue = Math.abs(((ForceDiagramValue)obj).getY());

               while(true) {
                  Object candidate = iterator.next();
                  double candidateValue = Math.abs(((ForceDiagramValue)candidate).getY());
                  if (Double.compare(maxValue, candidateValue) < 0) {
                     maxPoint = candidate;
                     maxValue = candidateValue;
                  }

                  if (!iterator.hasNext()) {
                     return Math.abs(((ForceDiagramValue)maxPoint).getY());
                  }
               }
            }
         }
      }
   }

   public final DiagramType getDiagramType() {
      return this.diagramType;
   }

   public final HingedMember getElement() {
      return this.element;
   }

   /**
    * Returns the internal list, so a caller's changes affect drawing, and points added straight to
    * it skip sortAndClean.
    */
   public final ArrayList getPoints() {
      return this.points;
   }

   /**
    * Sorts by x with PointComparator when there are at least two samples, then snaps values under
    * 1e-8 to zero. addPoint calls this after every change, which keeps the order that
    * interpolation needs.
    */
   public final void sortAndClean() {
      if (this.points.size() > 1) {
         CollectionsKt.sortWith(this.points, new PointComparator());
      }

      Iterator iterator = this.points.iterator();

      while(iterator.hasNext()) {
         ForceDiagramValue point = (ForceDiagramValue)iterator.next();
         if (Math.abs(point.getY()) < 1.0E-8) {
            point.setY(0.0);
         }
      }

   }

   static {
      // Text is 22 density-scaled pixels and centred on its x, which drawMultilineText relies on
      // when it offsets by half the width.
      labelPaint = new Paint();
      // Yellow until draw replaces it with the diagram color.
      labelPaint.setColor(Color.YELLOW);
      labelPaint.setStyle(Paint.Style.STROKE);
      labelPaint.setAntiAlias(true);
      labelPaint.setTextSize(Constants.Companion.getDensity() * 22.0F);
      labelPaint.setTextAlign(Paint.Align.CENTER);
   }

   public static final class Companion {
      private Companion() {
      }
   }
}
