/*
 * Represents a frame member joining a start and an end element with a named section, tied to two
 * shared sources: the model stash from UiHelper (loads, hinges, solved flag, active diagram) and
 * the results held by FrameSolver.instance. Section properties are fetched through findSection on
 * each call. getSegments splits the member at its internal hinges into HingedMember pieces, while
 * FrameSolver's lists of HingedMember pieces, plots and diagrams are searched by this member's
 * label or id to draw results and to read values at a position given as a fraction of the member's
 * length. Lookups that find no matching segment return 0.
 */
package app.structure;

import android.graphics.Canvas;
import android.graphics.Paint;

import kotlin.collections.CollectionsKt;
import app.colors.ArrowRenderer;
import app.colors.PaintStyles;
import app.colors.ScaleHolder;
import app.colors.UiHelper;
import app.view.UnitFormat;
import app.view.ViewTransform;
import diagram.BendingDiagram;
import diagram.Diagram;
import diagram.DeflectionDiagram;
import diagram.DiagramType;
import diagram.ForceDiagramValue;
import diagram.FrameSolver;
import diagram.HingeState;
import diagram.HingedMember;
import geometry.AffineTransform;
import geometry.Point2D;
import geometry.SquareMatrix;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class FrameMember extends Member {
   public static final FrameMember.Companion Companion = new FrameMember.Companion((DefaultConstructorMarker)null);
   /**
    * Read once, when the class is first loaded, in the static block below; later changes to
    * ScaleHolder's scale do not move the section-name text drawn in draw.
    */
   private static final float unitScale;
   /**
    * Starts at 0.0; getLength2 returns this same value.
    */
   private double selectedPosition;

   public FrameMember(int memberId, int startElementId, int endElementId, String sectionID) {
      super(memberId, startElementId, endElementId, sectionID);
      Intrinsics.checkNotNullParameter(sectionID, "sectionID");
   }

   public final double getArea() {
      return this.findSection().getArea();
   }

   public final double getModulus() {
      return this.findSection().getModulus();
   }

   public final double getInertia() {
      return this.findSection().getInertia();
   }

   /**
    * Matches by label, while getAttachedRecords matches by element id. The result holds point
    * loads, then distributed loads, then moments.
    */
   public final ArrayList getAttachedElements() {
      // Matching compares label strings, so the result depends on getLabel returning "F" plus the
      // member id.
      ArrayList loadsList = new ArrayList();
      Iterator pointLoads = UiHelper.getStash().getPointLoads().iterator();
      Intrinsics.checkNotNullExpressionValue(pointLoads, "iterator(...)");

      Object element;
      PointLoad pl;
      while(pointLoads.hasNext()) {
         element = pointLoads.next();
         Intrinsics.checkNotNullExpressionValue(element, "next(...)");
         pl = (PointLoad)element;
         if (Intrinsics.areEqual(pl.findElement().getLabel(), this.getLabel())) {
            loadsList.add(pl);
         }
      }

      // Distributed loads expose their element through getElement(), whereas point loads and
      // moments go through findElement().
      Iterator distributedLoads = UiHelper.getStash().getDistributedLoads().iterator();
      Intrinsics.checkNotNullExpressionValue(distributedLoads, "iterator(...)");

      DistributedLoad dl;
      while(distributedLoads.hasNext()) {
         element = distributedLoads.next();
         Intrinsics.checkNotNullExpressionValue(element, "next(...)");
         dl = (DistributedLoad)element;
         if (Intrinsics.areEqual(dl.getElement().getLabel(), this.getLabel())) {
            loadsList.add(dl);
         }
      }

      Iterator moments = UiHelper.getStash().getMoments().iterator();
      Intrinsics.checkNotNullExpressionValue(moments, "iterator(...)");

      while(moments.hasNext()) {
         element = moments.next();
         Intrinsics.checkNotNullExpressionValue(element, "next(...)");
         Moment moment = (Moment)element;
         if (Intrinsics.areEqual(moment.findElement().getLabel(), this.getLabel())) {
            loadsList.add(moment);
         }
      }

      return loadsList;
   }

   /**
    * Five comma-separated fields: member id, start and end element ids read from the element
    * objects, then the section id.
    */
   public String serialize() {
      return "FRAME_ELEM," + this.getMemberId() + ',' + this.getStartElement().getId() + ',' + this.getEndElement().getId() + ',' + this.getSectionId();
   }

   /**
    * Returns the selected position, like getSelectedPosition, not getLength().
    */
   public final double getLength2() {
      return this.selectedPosition;
   }

   public final void setSelectedPosition(double selectedPosition) {
      this.selectedPosition = selectedPosition;
   }

   /**
    * The point picked on this member, as a fraction of its length, where the diagrams show their
    * values.
    */
   public final double getSelectedPosition() {
      return this.selectedPosition;
   }

   @Override
   public void draw(Canvas canvas, ViewTransform viewControl) {
      Intrinsics.checkNotNullParameter(canvas, "canvas");
      Intrinsics.checkNotNullParameter(viewControl, "viewControl");
      // Highlighted members take the highlight paint; the style is then forced to STROKE for the
      // member line and switched to FILL before the text.
      Paint paint = this.isHighlighted() ? PaintStyles.instance.highlightPaint() : PaintStyles.instance.defaultPaint();
      paint.setStyle(Paint.Style.STROKE);
      Point2D startPoint = viewControl.toScreen(this.getStartElement().getPosition());
      Point2D endPoint = viewControl.toScreen(this.getEndElement().getPosition());
      // The label position's angle in degrees; the canvas is later rotated by its negative so the
      // text runs along the member.
      double angle = this.getLabelPosition().angleDegrees();
      // While a diagram is shown the member is dimmed and its labels are hidden
      boolean diagramShown = UiHelper.getStash().isSolved() && UiHelper.getStash().getActiveDiagram() != DiagramType.NONE;

      // Dimming applies only to members that are not highlighted, at alpha 100 of 255; in every
      // other case alpha is set back to 255.
      if (diagramShown && !this.isHighlighted()) {
         paint.setColor(ArrowRenderer.withAlpha(paint.getColor(), 100));
      } else {
         paint.setColor(ArrowRenderer.withAlpha(paint.getColor(), 255));
      }

      canvas.drawLine(startPoint.getXFloat(), startPoint.getYFloat(), endPoint.getXFloat(), endPoint.getYFloat(), paint);
      // Text is centred on the midpoint of the two screen endpoints; save and restore keep the
      // translate and rotate from affecting later drawing.
      Point2D midPoint = startPoint.add(endPoint).divide((double)2.0F);
      canvas.save();
      canvas.translate(midPoint.getXFloat(), midPoint.getYFloat());
      canvas.rotate((float)(-angle));
      paint.setStyle(Paint.Style.FILL);
      if (!diagramShown) {
         // A label is drawn only when the member's on-screen length exceeds 1.5 times the text
         // width, e.g. a 60-pixel member hides a 50-pixel label because 60 < 75.
         if ((double)startPoint.subtract(endPoint).length() > (double)paint.measureText(this.getLabel()) * 1.5) {
            // The member label sits 8 unscaled pixels above the line in the rotated frame, the
            // section name 20·unitScale below it.
            canvas.drawText(this.getLabel(), 0.0F, -8.0F, paint);
         }

         if ((double)startPoint.subtract(endPoint).length() > (double)paint.measureText(this.findSection().getName()) * 1.5) {
            canvas.drawText(this.findSection().getName(), 0.0F, 20.0F * unitScale, paint);
         }
      }

      canvas.restore();
      // Plots and diagrams belong to this member when their segment's parent member has the same
      // id; DEFLECTION shows the unscaled deflection plots, DEFLECTION_SCALED the scaled ones, and
      // any other active type the BendingDiagrams of exactly that type.
      if (UiHelper.getStash().isSolved()) {
         if (UiHelper.getStash().getActiveDiagram() == DiagramType.DEFLECTION) {
            ArrayList plots = FrameSolver.instance.getPlots();
            ArrayList list = new ArrayList();
            Iterator plotIterator = plots.iterator();

            while(plotIterator.hasNext()) {
               DeflectionDiagram plot = (DeflectionDiagram)plotIterator.next();
               if (plot.getElement().getMember().getMemberId() == this.getMemberId() && !plot.isScaled()) {
                  list.add(plot);
               }
            }

            Iterator listIterator = list.iterator();

            while(listIterator.hasNext()) {
               DeflectionDiagram plot = (DeflectionDiagram)listIterator.next();
               plot.draw(canvas, viewControl);
            }
         } else if (UiHelper.getStash().getActiveDiagram() == DiagramType.DEFLECTION_SCALED) {
            ArrayList plots = FrameSolver.instance.getPlots();
            ArrayList list = new ArrayList();
            Iterator plotIterator = plots.iterator();

            while(plotIterator.hasNext()) {
               DeflectionDiagram plot = (DeflectionDiagram)plotIterator.next();
               if (plot.getElement().getMember().getMemberId() == this.getMemberId() && plot.isScaled()) {
                  list.add(plot);
               }
            }

            Iterator listIterator = list.iterator();

            while(listIterator.hasNext()) {
               DeflectionDiagram plot = (DeflectionDiagram)listIterator.next();
               plot.draw(canvas, viewControl);
            }
         } else {
            ArrayList diagrams = FrameSolver.instance.getDiagrams();
            ArrayList list = new ArrayList();
            Iterator diagramIterator = diagrams.iterator();

            while(diagramIterator.hasNext()) {
               BendingDiagram diagram = (BendingDiagram)diagramIterator.next();
               if (diagram.getElement().getMember().getMemberId() == this.getMemberId() && diagram.getDiagramType() == UiHelper.getStash().getActiveDiagram()) {
                  list.add(diagram);
               }
            }

            Iterator listIterator = list.iterator();

            while(listIterator.hasNext()) {
               BendingDiagram diagram = (BendingDiagram)listIterator.next();
               diagram.draw(canvas, viewControl);
            }
         }
      }

   }

   @Override
   public String getLabel() {
      // This label is the key that getAttachedElements, getCoefficientAt, getEffectAt and
      // getDiagramPoints match on.
      return "F" + this.getMemberId();
   }

   @Override
   public String getText() {
      // Builds a multi-line description; each number goes through UnitFormat into its display unit
      // and is printed with %.4G, four significant digits, e.g. 12.5 gives 12.50 and 200000 gives
      // 2.000E+05.
      String text = "Frame Member " + this.getLabel();
      text = text + "\n Node 1: " + this.getStartElementId();
      text = text + "\n Node 2: " + this.getEndElementId();
      text = text + "\n Section: " + this.findSection().getName();
      StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
      UnitFormat units = UnitFormat.instance;
      // String.format here uses the default locale, so the decimal separator follows the device
      // setting.
      String modulus = String.format("%.4G", Arrays.copyOf(new Object[]{Double.valueOf(units.toStressUnit(this.findSection().getModulus()))}, 1));
      Intrinsics.checkNotNullExpressionValue(modulus, "format(...)");
      text = text + "\n E: " + modulus + " " + units.getStressUnit();
      String inertia = String.format("%.4G", Arrays.copyOf(new Object[]{Double.valueOf(units.toMomentOfInertiaUnit(this.findSection().getInertia()))}, 1));
      Intrinsics.checkNotNullExpressionValue(inertia, "format(...)");
      text = text + "\n I: " + inertia + " " + units.getMomentOfInertiaUnit();
      String area = String.format("%.4G", Arrays.copyOf(new Object[]{Double.valueOf(units.toAreaUnit(this.findSection().getArea()))}, 1));
      Intrinsics.checkNotNullExpressionValue(area, "format(...)");
      text = text + "\n A: " + area + " " + units.getAreaUnit();
      String memberLength = String.format("%.4G", Arrays.copyOf(new Object[]{Double.valueOf(units.toLengthUnit(this.getLength()))}, 1));
      Intrinsics.checkNotNullExpressionValue(memberLength, "format(...)");
      text = text + "\n L: " + memberLength + " " + units.getLengthUnit();
      // Self weight per length is density × 1000 × area, converted with toForcePerLengthUnit.
      String selfWeight = String.format("%.4G",
              Arrays.copyOf(new Object[]{Double.valueOf(units.toForcePerLengthUnit(this.findSection().getDensity() * 1000 * this.findSection().getArea()))}, 1));
      Intrinsics.checkNotNullExpressionValue(selfWeight, "format(...)");
      return text + "\n Self Wt: " + selfWeight + " " + units.getForcePerLengthUnit();
   }

   /**
    * Returns 0 when the solver holds no segment of this member whose start-to-end range contains
    * position; both bounds are inclusive, so at a point shared by two segments the one earlier in
    * the solver's list wins.
    */
   public final double getCoefficientAt(double position) {
      ArrayList members = FrameSolver.instance.getMembers();
      HingedMember segment = null;
      int index = 0;
      int size = members.size();

      while(index < size) {
         HingedMember it = (HingedMember)members.get(index);
         ++index;
         if (Intrinsics.areEqual(it.getMember().getLabel(), this.getLabel())) {
            double start = it.getStartPosition();
            if (position <= it.getEndPosition() && start <= position) {
               segment = it;
               break;
            }
         }
      }

      if (segment == null) {
         return (double)0.0F;
      } else {
         // Maps position into the found segment and interpolates linearly between displacement
         // components 0 and 3; e.g. member length 4, a segment from 0.5 whose getLength() is 2,
         // and position 0.75 give (0.25·4)/2 = 0.5, halfway between them.
         double rearrange = (position - segment.getStartPosition()) * this.getLength() / segment.getLength();
         return segment.getEndDisplacements().getComponent(0) + (segment.getEndDisplacements().getComponent(3) - segment.getEndDisplacements().getComponent(0)) * rearrange;
      }
   }

   /**
    * Collects serialized records for everything whose element id equals this member id, in the
    * order hinges, point loads, distributed loads, moments; nothing matching yields an empty list.
    */
   public final ArrayList getAttachedRecords() {
      ArrayList loads = new ArrayList();

      ArrayList hinges = UiHelper.getStash().getHinges();
      ArrayList memberHinges = new ArrayList();
      for (Object element : hinges) {
         if (((InternalHinge)element).getElementId() == this.getMemberId()) {
            memberHinges.add(element);
         }
      }
      // collectionSizeOrDefault only presizes the list to the number of matched hinges.
      Collection hingeData = new ArrayList(CollectionsKt.collectionSizeOrDefault(memberHinges, 10));
      for (Object element : memberHinges) {
         hingeData.add(((InternalHinge)element).serialize());
      }
      loads.addAll(hingeData);

      ArrayList pointLoads = UiHelper.getStash().getPointLoads();
      ArrayList memberPointLoads = new ArrayList();
      for (Object element : pointLoads) {
         if (((PointLoad)element).getElementId() == this.getMemberId()) {
            memberPointLoads.add(element);
         }
      }
      Collection pointLoadData = new ArrayList(CollectionsKt.collectionSizeOrDefault(memberPointLoads, 10));
      for (Object element : memberPointLoads) {
         pointLoadData.add(((PointLoad)element).serialize());
      }
      loads.addAll(pointLoadData);

      ArrayList distributedLoads = UiHelper.getStash().getDistributedLoads();
      ArrayList memberDistributedLoads = new ArrayList();
      for (Object element : distributedLoads) {
         if (((DistributedLoad)element).getElementId() == this.getMemberId()) {
            memberDistributedLoads.add(element);
         }
      }
      Collection distributedLoadData = new ArrayList(CollectionsKt.collectionSizeOrDefault(memberDistributedLoads, 10));
      for (Object element : memberDistributedLoads) {
         distributedLoadData.add(((DistributedLoad)element).serialize());
      }
      loads.addAll(distributedLoadData);

      ArrayList moments = UiHelper.getStash().getMoments();
      ArrayList memberMoments = new ArrayList();
      for (Object element : moments) {
         if (((Moment)element).getElementId() == this.getMemberId()) {
            memberMoments.add(element);
         }
      }
      Collection momentData = new ArrayList(CollectionsKt.collectionSizeOrDefault(memberMoments, 10));
      for (Object element : memberMoments) {
         momentData.add(((Moment)element).serialize());
      }
      loads.addAll(momentData);

      return loads;
   }

   @Override
   public String toString() {
      return "Member " + this.getLabel();
   }

   /**
    * Uses the same inclusive segment search as getCoefficientAt; returns 0 when no segment matches
    * or when type is none of AXIAL, SHEAR, MOMENT, SLOPE or DEFLECTION, so DEFLECTION_SCALED and
    * NONE give 0.
    */
   public final double getEffectAt(DiagramType type, double position) {
      Intrinsics.checkNotNullParameter(type, "type");
      ArrayList members = FrameSolver.instance.getMembers();
      HingedMember segment = null;
      int index = 0;
      int size = members.size();

      while(index < size) {
         HingedMember it = (HingedMember)members.get(index);
         ++index;
         if (Intrinsics.areEqual(it.getMember().getLabel(), this.getLabel())) {
            double start = it.getStartPosition();
            if (position <= it.getEndPosition() && start <= position) {
               segment = it;
               break;
            }
         }
      }

      if (segment == null) {
         return (double)0.0F;
      } else {
         Diagram diagram = null;
         switch(type) {
         case AXIAL:
            diagram = segment.getAxialDiagram();
            break;
         case SHEAR:
            diagram = segment.getShearDiagram();
            break;
         case MOMENT:
            diagram = segment.getMomentDiagram();
            break;
         case SLOPE:
            diagram = segment.getSlopeDiagram();
            break;
         case DEFLECTION:
            diagram = segment.getDeflectionDiagram();
            break;
         default:
            break;
         }

         // Unlike getCoefficientAt, the offset is not divided by the segment length: member length
         // 4, segment start 0.5 and position 0.75 pass 1.0 to evaluate.
         double rearrange = (position - segment.getStartPosition()) * this.getLength();
         return diagram != null ? diagram.evaluate(rearrange) : (double)0.0F;
      }
   }

   /**
    * Joins this member's BendingDiagrams of the given type into one list of points, ordered by
    * segment start; each point is rebuilt with its y and both label flags unchanged.
    */
   public final ArrayList getDiagramPoints(DiagramType type) {
      Intrinsics.checkNotNullParameter(type, "type");
      ArrayList points = new ArrayList();
      ArrayList diagrams = FrameSolver.instance.getDiagrams();
      Collection filtered = new ArrayList();
      Iterator diagramIterator = diagrams.iterator();

      while(diagramIterator.hasNext()) {
         Object element = diagramIterator.next();
         BendingDiagram it = (BendingDiagram)element;
         if (it.getDiagramType() == type && Intrinsics.areEqual(it.getElement().getMember().getLabel(), this.getLabel())) {
            filtered.add(element);
         }
      }

      for (BendingDiagram it : (List<BendingDiagram>) CollectionsKt.toList(CollectionsKt.sortedWith(filtered, new PositionComparator()))) {
         double start = it.getElement().getStartPosition();
         double length = it.getElement().getLength();
         Iterator pointIterator = it.getPoints().iterator();
         Intrinsics.checkNotNullExpressionValue(pointIterator, "iterator(...)");

         while(pointIterator.hasNext()) {
            Object next = pointIterator.next();
            Intrinsics.checkNotNullExpressionValue(next, "next(...)");
            ForceDiagramValue point = (ForceDiagramValue)next;
            // Segment-local x is mapped back onto the member: start 0.5, segment length 2, member
            // length 4 and x 0.5 give 0.5 + 0.5·2/4 = 0.75.
            double x = start + point.getX() * length / this.getLength();
            points.add(new ForceDiagramValue(x, point.getY(), point.isShowXLabel(), point.isShowYLabel()));
         }
      }

      return points;
   }

   /**
    * Hinges are taken by element id and sorted by distance; exact double comparisons against 0 and
    * 1 pick the case, and each segment runs from currentIndex to the index of the hinge or end
    * element that closes it.
    */
   public final ArrayList getSegments() {
      ArrayList hingeData = UiHelper.getStash().getHinges();
      Collection memberHinges = new ArrayList();
      Iterator hingeIterator = hingeData.iterator();

      while(hingeIterator.hasNext()) {
         Object element = hingeIterator.next();
         if (((InternalHinge)element).getElementId() == this.getMemberId()) {
            memberHinges.add(element);
         }
      }

      List sortedHinges = CollectionsKt.sortedWith(memberHinges, new ValueComparator());
      int currentIndex = this.getStartElement().getIndex();
      ArrayList segments = new ArrayList();
      // A lone hinge at 0 yields a stub from 0 to 0.0001 marked END plus the rest of the member
      // marked NONE, both numbered 0.
      if (sortedHinges.size() == 1 && ((InternalHinge)sortedHinges.get(0)).getDistance() == (double)0.0F) {
         HingedMember first = new HingedMember(this, 0, (double)0.0F, 0.0001, HingeState.END, this.getStartElement().getIndex(), ((InternalHinge)sortedHinges.get(0)).getIndex());
         HingedMember second = new HingedMember(this, 0, 0.0001, (double)1.0F, HingeState.NONE, ((InternalHinge)sortedHinges.get(0)).getIndex(), this.getEndElement().getIndex());
         segments.add(first);
         segments.add(second);
         return segments;
      } else if (sortedHinges.size() == 1 && ((InternalHinge)sortedHinges.get(0)).getDistance() == (double)1.0F) {
         // A lone hinge at 1 gives one whole-length segment marked END.
         segments.add(new HingedMember(this, 0, (double)0.0F, (double)1.0F, HingeState.END, currentIndex, this.getEndElement().getIndex()));
         return segments;
      } else if (sortedHinges.size() == 2 && ((InternalHinge)sortedHinges.get(0)).getDistance() == (double)0.0F && ((InternalHinge)sortedHinges.get(1)).getDistance() == (double)1.0F) {
         // Hinges exactly at 0 and 1 give one whole-length segment marked BOTH.
         segments.add(new HingedMember(this, 0, (double)0.0F, (double)1.0F, HingeState.BOTH, currentIndex, this.getEndElement().getIndex()));
         return segments;
      } else {
         // General case, e.g. hinges at 0.3 and 0.7 give [0,0.3] END, [0.3,0.7] END and [0.7,1]
         // NONE, numbered 0 to 2; with no hinges the loop is skipped and a single [0,1] NONE
         // segment is added.
         int i = 0;
         double segmentStart = (double)0.0F;
         boolean isPreviousHinge = false;

         for (InternalHinge hinge : (List<InternalHinge>) sortedHinges) {
            // A hinge at the current start (a hinge at 0, or a repeated distance) adds no segment
            // and marks the next one BOTH, e.g. hinges at 0 and 0.5 give [0,0.5] BOTH then [0.5,1]
            // NONE.
            if (hinge.getDistance() == segmentStart) {
               isPreviousHinge = true;
            } else {
               // A hinge at 1 closes the segment on the end element; any other hinge closes it on
               // the hinge's own index.
               HingedMember member = hinge.getDistance() == (double)1.0F
                       ? new HingedMember(this, i, segmentStart, hinge.getDistance(), HingeState.NONE, currentIndex, this.getEndElement().getIndex())
                       : new HingedMember(this, i, segmentStart, hinge.getDistance(), HingeState.NONE, currentIndex, hinge.getIndex());
               if (isPreviousHinge) {
                  member.setHingeState(HingeState.BOTH);
                  isPreviousHinge = false;
               } else {
                  member.setHingeState(HingeState.END);
               }

               segments.add(member);
               segmentStart = hinge.getDistance();
               // The next segment starts from this hinge's index.
               currentIndex = hinge.getIndex();
               ++i;
            }
         }

         // When the last hinge sat at 1 the member is already covered; otherwise a final NONE
         // segment runs to the end element.
         if (segmentStart == (double)1.0F) {
            return segments;
         } else {
            segments.add(new HingedMember(this, i, segmentStart, (double)1.0F, HingeState.NONE, currentIndex, this.getEndElement().getIndex()));
            return segments;
         }
      }
   }

   /**
    * Builds a 6×6 block-diagonal matrix of two identical 3×3 blocks [[λx, λy, 0], [−λy, λx, 0],
    * [0, 0, 1]] from the direction's components; for direction (0, 1), row 0 is (0, 1, 0, …) and
    * row 1 is (−1, 0, 0, …).
    */
   public final SquareMatrix getTransformation() {
      Point2D dir = this.getDirection();
      double lambdaX = dir.getXComponent();
      double lambdaY = dir.getYComponent();
      double[][] array = new double[6][];

      int i;
      for(i = 0; i < 6; ++i) {
         array[i] = new double[6];
      }

      for(i = 0; i < 6; ++i) {
         for(int j = 0; j < 6; ++j) {
            array[i][j] = (double)0.0F;
         }
      }

      array[0][0] = lambdaX;
      array[1][1] = lambdaX;
      array[2][2] = (double)1;
      array[3][3] = lambdaX;
      array[4][4] = lambdaX;
      array[5][5] = (double)1;
      array[0][1] = lambdaY;
      array[1][0] = -lambdaY;
      array[3][4] = lambdaY;
      array[4][3] = -lambdaY;
      return new SquareMatrix(array);
   }

   /**
    * Rotates the negated normal by angle through AffineTransform.rotation.
    */
   public final Point2D getRotatedVector(double angle) {
      AffineTransform transform = AffineTransform.companion.rotation(angle);
      return transform.transform(this.getNormal().negated());
   }

   public final double getAngle(Point2D vec) {
      Intrinsics.checkNotNullParameter(vec, "vec");
      // Both angles come from atan2 and are subtracted in degrees without wrapping, so the result
      // can lie anywhere in (−360, 360); e.g. a negated normal (0, 1) at 90° and vec (1, 0) at 0°
      // give −90.
      double normalAngle = Math.atan2(-this.getNormal().getYComponent(), -this.getNormal().getXComponent());
      return Math.atan2(vec.getYComponent(), vec.getXComponent()) * (double)180 / Math.PI - normalAngle * (double)180 / Math.PI;
   }

   static {
      unitScale = ScaleHolder.instance.getScale();
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
