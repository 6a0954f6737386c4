package diagram;

import app.colors.UiHelper;
import geometry.Point2D;
import geometry.SquareMatrix;
import geometry.Vector;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import app.sections.Section;
import app.structure.DistributedLoad;
import app.structure.FrameMember;
import app.structure.Moment;
import app.structure.PointLoad;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Represents a member segment in the analysis system.
 *
 * <p>This class models a prismatic member (beam or column) between two points
 * on its axis. It holds the stiffness matrix, fixed end forces, and support
 * for different hinge combinations. It also manages load cases and produces
 * diagrams for internal forces.
 *
 * @property member The parent frame member.
 * @property index The local segment index.
 * @property startPosition Start position along the member axis.
 * @property endPosition End position along the member axis.
 * @property hingeState Current hinge state (NONE, START, END, BOTH).
 * @property startIndex Solver slot of the segment's start.
 * @property endIndex Solver slot of the segment's end.
 */
public final class HingedMember {
   private Diagram axialDiagram;
   private Diagram shearDiagram;
   private Diagram momentDiagram;
   private Diagram slopeDiagram;
   private Diagram deflectionDiagram;
   private final FrameMember member;
   private final int index;
   private final double startPosition;
   private final double endPosition;
   private HingeState hingeState;
   private final int startIndex;
   private final int endIndex;
   private final double modulus;
   private final double inertia;
   private final double area;
   private final double length;
   /**
    * Both vectors are sized 6 at construction. This class reads only components 0 to 2 of them.
    */
   private Vector endForces;
   private Vector endDisplacements;

   /**
    * Constructs an HingedMember instance.
    *
    * @param member Parent frame member.
    * @param index Local segment index.
    * @param startPosition Start position.
    * @param endPosition End position.
    * @param hingeState Initial hinge state.
    * @param startIndex Solver slot of the start.
    * @param endIndex Solver slot of the end.
    */
   public HingedMember(FrameMember member, int index, double startPosition, double endPosition, HingeState hingeState, int startIndex, int endIndex) {
      Intrinsics.checkNotNullParameter(member, "member");
      Intrinsics.checkNotNullParameter(hingeState, "HingeState");
      this.member = member;
      this.index = index;
      this.startPosition = startPosition;
      this.endPosition = endPosition;
      this.hingeState = hingeState;
      this.startIndex = startIndex;
      this.endIndex = endIndex;
      this.modulus = this.member.getModulus();
      this.inertia = this.member.getInertia();
      this.area = this.member.getArea();
      // Positions are fractions of the parent member's length, so start 0.25, end 0.75 on an
      // 8-long member gives length 4. Equal positions give zero length, and every EA/L and EI term
      // below then divides by zero.
      this.length = (endPosition - startPosition) * this.member.getLength();
      this.endForces = new Vector(6);
      this.endDisplacements = new Vector(6);
   }

   /**
    * Only the axial terms remain, EA/L on indices 0 and 3 and -EA/L between them. All transverse
    * and rotation rows stay zero. With E=200, A=0.01, L=4 the axial entry is 0.5.
    */
   private SquareMatrix buildBothHingesStiffness() {
      double[][] matrix = new double[6][];

      for (byte index = 0; index < 6; ++index) {
         matrix[index] = new double[6];
      }

      matrix[0][0] = this.modulus * this.area / this.length;
      matrix[0][1] = 0.0;
      matrix[0][2] = 0.0;
      matrix[0][3] = -this.modulus * this.area / this.length;
      matrix[0][4] = 0.0;
      matrix[0][5] = 0.0;
      matrix[1][1] = 0.0;
      matrix[1][2] = 0.0;
      matrix[1][3] = 0.0;
      matrix[1][4] = 0.0;
      matrix[1][5] = 0.0;
      matrix[2][2] = 0.0;
      matrix[2][3] = 0.0;
      matrix[2][4] = 0.0;
      matrix[2][5] = 0.0;
      matrix[3][3] = this.modulus * this.area / this.length;
      matrix[3][4] = 0.0;
      matrix[3][5] = 0.0;
      matrix[4][4] = 0.0;
      matrix[4][5] = 0.0;
      matrix[5][5] = 0.0;
      byte row = 1;

      // mirror the upper triangle into the lower one
      for (byte i = 6; row < i; ++row) {
         for (byte j = 0; j < row; ++j) {
            matrix[row][j] = matrix[j][row];
         }
      }

      return new SquareMatrix(matrix);
   }

   /**
    * Indices 0 to 2 belong to the start end and 3 to 5 to the end end. Only the upper triangle is
    * assigned, and the loop below fills the rest. With EI=8 and L=2: 12EI/L³=12, 6EI/L²=12,
    * 4EI/L=16, 2EI/L=8.
    */
   private SquareMatrix buildNoHingeStiffness() {
      double[][] matrix = new double[6][];

      for (byte index = 0; index < 6; ++index) {
         matrix[index] = new double[6];
      }

      // Cached because the 12EI/L³ terms divide by it twice.
      double l3 = this.length * this.length * this.length;
      double moduli = this.inertia * this.modulus;
      matrix[0][0] = this.modulus * this.area / this.length;
      matrix[0][1] = 0.0;
      matrix[0][2] = 0.0;
      matrix[0][3] = -this.modulus * this.area / this.length;
      matrix[0][4] = 0.0;
      matrix[0][5] = 0.0;
      double shear = (double)12 * moduli / l3;
      matrix[1][1] = shear;
      double shearMoment = (double)6 * moduli / (this.length * this.length);
      matrix[1][2] = shearMoment;
      matrix[1][3] = 0.0;
      matrix[1][4] = -((double)12 * moduli) / l3;
      matrix[1][5] = shearMoment;
      double bending = (double)4 * moduli / this.length;
      matrix[2][2] = bending;
      matrix[2][3] = 0.0;
      double negativeShearMoment = -((double)6 * moduli) / (this.length * this.length);
      matrix[2][4] = negativeShearMoment;
      matrix[2][5] = (double)2 * moduli / this.length;
      matrix[3][3] = this.area * this.modulus / this.length;
      matrix[3][4] = 0.0;
      matrix[3][5] = 0.0;
      double endShear = (double)12 * moduli / l3;
      matrix[4][4] = endShear;
      matrix[4][5] = negativeShearMoment;
      matrix[5][5] = (double)4 * moduli / this.length;
      byte row = 1;

      // mirror the upper triangle into the lower one
      for (byte i = 6; row < i; ++row) {
         for (byte j = 0; j < row; ++j) {
            matrix[row][j] = matrix[j][row];
         }
      }

      return new SquareMatrix(matrix);
   }

   /**
    * Row and column 2 stay zero, so the start rotation carries no stiffness. The remaining bending
    * terms use coefficient 3. With EI=8 and L=2: 3EI/L³=3, 3EI/L²=6, 3EI/L=12.
    */
   private SquareMatrix buildStartHingeStiffness() {
      double[][] matrix = new double[6][];

      for (byte index = 0; index < 6; ++index) {
         matrix[index] = new double[6];
      }

      double l3 = this.length * this.length * this.length;
      double moduli = this.inertia * this.modulus;
      matrix[0][0] = this.modulus * this.area / this.length;
      matrix[0][1] = 0.0;
      matrix[0][2] = 0.0;
      matrix[0][3] = -this.modulus * this.area / this.length;
      matrix[0][4] = 0.0;
      matrix[0][5] = 0.0;
      double shear = (double)3 * moduli / l3;
      matrix[1][1] = shear;
      matrix[1][2] = 0.0;
      matrix[1][3] = 0.0;
      double negativeShear = -((double)3 * moduli) / l3;
      matrix[1][4] = negativeShear;
      matrix[1][5] = (double)3 * moduli / (this.length * this.length);
      matrix[2][2] = 0.0;
      matrix[2][3] = 0.0;
      matrix[2][4] = 0.0;
      matrix[2][5] = 0.0;
      matrix[3][3] = this.modulus * this.area / this.length;
      matrix[3][4] = 0.0;
      matrix[3][5] = 0.0;
      double endShear = (double)3 * moduli / l3;
      matrix[4][4] = endShear;
      matrix[4][5] = -((double)3 * moduli) / (this.length * this.length);
      matrix[5][5] = (double)3 * moduli / this.length;
      byte row = 1;

      // mirror the upper triangle into the lower one
      for (byte i = 6; row < i; ++row) {
         for (byte j = 0; j < row; ++j) {
            matrix[row][j] = matrix[j][row];
         }
      }

      return new SquareMatrix(matrix);
   }

   /**
    * Row and column 5 stay zero, so the end rotation carries no stiffness. The remaining bending
    * terms use coefficient 3 around index 2 instead of 5.
    */
   private SquareMatrix buildEndHingeStiffness() {
      double[][] matrix = new double[6][];

      for (byte index = 0; index < 6; ++index) {
         matrix[index] = new double[6];
      }

      double l3 = this.length * this.length * this.length;
      double moduli = this.inertia * this.modulus;
      matrix[0][0] = this.modulus * this.area / this.length;
      matrix[0][1] = 0.0;
      matrix[0][2] = 0.0;
      matrix[0][3] = -this.modulus * this.area / this.length;
      matrix[0][4] = 0.0;
      matrix[0][5] = 0.0;
      double shear = (double)3 * moduli / l3;
      matrix[1][1] = shear;
      matrix[1][2] = (double)3 * moduli / (this.length * this.length);
      matrix[1][3] = 0.0;
      matrix[1][4] = -((double)3 * moduli) / l3;
      matrix[1][5] = 0.0;
      matrix[2][2] = (double)3 * moduli / this.length;
      matrix[2][3] = 0.0;
      double negativeShearMoment = -((double)3 * moduli) / (this.length * this.length);
      matrix[2][4] = negativeShearMoment;
      matrix[2][5] = 0.0;
      matrix[3][3] = this.modulus * this.area / this.length;
      matrix[3][4] = 0.0;
      matrix[3][5] = 0.0;
      double endShear = (double)3 * moduli / l3;
      matrix[4][4] = endShear;
      matrix[4][5] = 0.0;
      matrix[5][5] = 0.0;
      byte row = 1;

      // mirror the upper triangle into the lower one
      for (byte i = 6; row < i; ++row) {
         for (byte j = 0; j < row; ++j) {
            matrix[row][j] = matrix[j][row];
         }
      }

      return new SquareMatrix(matrix);
   }

   /**
    * Returns the start position of the segment.
    */
   public final double getStartPosition() {
      return this.startPosition;
   }

   /**
    * Returns the solver slot of the start.
    */
   public final int getStartIndex() {
      return this.startIndex;
   }

   /**
    * Computes the offset of the member in global coordinates.
    */
   public final Point2D computeOffset() {
      // Start node plus direction × startPosition × member length. Direction (1,0), start 0.25 and
      // length 8 give the start node shifted by 2 along x.
      Point2D origin = this.member.getStartElement().getPosition();
      Point2D axis = this.member.getDirection().scale(this.startPosition);
      Point2D scaled = axis.scale(this.member.getLength());
      return origin.add(scaled);
   }

   /**
    * Computes the condensed stiffness matrix in global coordinates.
    */
   public final SquareMatrix computeCondensedStiffness() {
      // Computes Tᵀ·K·T. K is rebuilt from the current hingeState on every call, so setHingeState
      // takes effect at the next call.
      SquareMatrix transformation = this.member.getTransformation();
      SquareMatrix transposed = transformation.transpose();
      SquareMatrix product = transposed.multiply(this.getStiffness());
      return product.multiply(transformation);
   }

   /**
    * Sets the axial force diagram.
    * @param axialDiagram Diagram instance.
    */
   public final void setAxialDiagram(Diagram axialDiagram) {
      this.axialDiagram = axialDiagram;
   }

   /**
    * Sets the bending moment diagram.
    * @param momentDiagram Diagram instance.
    */
   public final void setMomentDiagram(Diagram momentDiagram) {
      this.momentDiagram = momentDiagram;
   }

   /**
    * Sets the deflection diagram.
    * @param deflectionDiagram Diagram instance.
    */
   public final void setDeflectionDiagram(Diagram deflectionDiagram) {
      this.deflectionDiagram = deflectionDiagram;
   }

   /**
    * Sets the local end forces, start x, y, rotation, then end x, y, rotation.
    * @param endForces  mutable Vector instance.
    */
   public final void setEndForces(Vector endForces) {
      // The vector is stored by reference, so later changes made by the caller are seen here.
      Intrinsics.checkNotNullParameter(endForces, "<set-?>");
      this.endForces = endForces;
   }

   /**
    * Sets the local end displacements, in the same order.
    * @param endDisplacements mutable Vector instance.
    */
   public final void setEndDisplacements(Vector endDisplacements) {
      Intrinsics.checkNotNullParameter(endDisplacements, "<set-?>");
      this.endDisplacements = endDisplacements;
   }

   /**
    * Sets the hinge state for the segment.
    * @param hingeState the hinge state
    */
   public final void setHingeState(HingeState hingeState) {
      // Nothing is cached, so the next getStiffness call uses the new state.
      Intrinsics.checkNotNullParameter(hingeState, "<set-?>");
      this.hingeState = hingeState;
   }

   /**
    * Sets the shear force diagram.
    * @param shearDiagram Diagram instance.
    */
   public final void setShearDiagram(Diagram shearDiagram) {
      this.shearDiagram = shearDiagram;
   }

   /**
    * Sets the slope diagram.
    * @param slopeDiagram Diagram instance.
    */
   public final void setSlopeDiagram(Diagram slopeDiagram) {
      this.slopeDiagram = slopeDiagram;
   }

   /**
    * Creates a distributed load representing the member's own weight.
    */
   public final DistributedLoad createSelfWeight() {
      Vector forces = new Vector(6);
      // Intensity per unit length is density × 1000 × area. Density 2.5 and area 0.1 give 250,
      // applied equally at both ends of this segment's span.
      double memberWeight = this.getSection().getDensity() * (double)1000 * this.getSection().getArea();
      // Points straight down. The member's angle to it is passed to the load as its direction.
      Point2D axis = new Point2D(0, -1);
      double angle = this.member.getAngle(axis);
      this.member.getRotatedVector(angle);
      return new DistributedLoad(this.member, this.startPosition, this.endPosition, memberWeight, memberWeight, angle);
   }

   /**
    * Assembles the fixed-end force vector from all actions.
    */
   public final NodeVector assembleFixedEndForces() throws CloneNotSupportedException {
      // Every load in the shared stash is handed this segment without any filtering by member or
      // position. Each load's own method decides its contribution.
      NodeVector result = new NodeVector(this.startIndex, this.endIndex);
      // Self-weight is added even when density is zero, unlike in buildYLoad.
      result.add(this.createSelfWeight().computeFixedEndForces(this));
      Iterator iterator = UiHelper.getStash().getPointLoads().iterator();

      Object next;
      while(iterator.hasNext()) {
         next = iterator.next();
         Intrinsics.checkNotNullExpressionValue(next, "next(...)");
         result.add(((PointLoad)next).computeMemberEffect(this));
      }

      iterator = UiHelper.getStash().getDistributedLoads().iterator();

      while(iterator.hasNext()) {
         next = iterator.next();
         Intrinsics.checkNotNullExpressionValue(next, "next(...)");
         result.add(((DistributedLoad)next).computeFixedEndForces(this));
      }

      iterator = UiHelper.getStash().getMoments().iterator();

      while(iterator.hasNext()) {
         next = iterator.next();
         Intrinsics.checkNotNullExpressionValue(next, "next(...)");
         result.add(((Moment)next).computeLoadEffect(this));
      }

      return result;
   }

   /**
    * Builds the axial load diagram.
    */
   public final Diagram buildXLoad() {
      Diagram load = new Diagram(this, DiagramType.XLOAD);
      // The start axial end value goes in first, and the load terms are appended after it.
      SingularityFunction axialForce = new SingularityFunction(this.endForces.getComponent(0), 0.0, -1);
      load.getValues().add(axialForce);
      Iterator iterator = UiHelper.getStash().getPointLoads().iterator();

      Object next;
      Diagram terms;
      while(iterator.hasNext()) {
         next = iterator.next();
         Intrinsics.checkNotNullExpressionValue(next, "next(...)");
         PointLoad pointLoad = (PointLoad)next;
         terms = pointLoad.buildXLoad(this);
         load.getValues().addAll(terms.getValues());
      }

      iterator = UiHelper.getStash().getDistributedLoads().iterator();

      while(iterator.hasNext()) {
         next = iterator.next();
         Intrinsics.checkNotNullExpressionValue(next, "next(...)");
         DistributedLoad distributedLoad = (DistributedLoad)next;
         terms = distributedLoad.getXLoadTerms(this);
         load.getValues().addAll(terms.getValues());
      }

      // Added unconditionally here, while buildYLoad skips self-weight when density is zero.
      Diagram selfWeightTerms = this.createSelfWeight().getXLoadTerms(this);
      load.getValues().addAll(selfWeightTerms.getValues());
      return load;
   }

   /**
    * Builds the transverse load diagram.
    */
   public final Diagram buildYLoad() {
      Diagram load = new Diagram(this, DiagramType.YLOAD);
      SingularityFunction shearForce = new SingularityFunction(this.endForces.getComponent(1), 0.0, -1);
      load.getValues().add(shearForce);
      // The start moment enters with order -2, next to the order -1 start shear term.
      SingularityFunction bendingMoment = new SingularityFunction(this.endForces.getComponent(2), 0.0, -2);
      load.getValues().add(bendingMoment);
      // Displacement components 1 and 2 are stored on the diagram, not in its term list.
      load.setStartDeflection(this.endDisplacements.getComponent(1));
      load.setStartRotation(this.endDisplacements.getComponent(2));
      Iterator pointLoads = UiHelper.getStash().getPointLoads().iterator();

      Object next;
      while(pointLoads.hasNext()) {
         next = pointLoads.next();
         Intrinsics.checkNotNullExpressionValue(next, "next(...)");
         PointLoad point = (PointLoad)next;
         Diagram pointTerms = point.buildYLoad(this);
         load.getValues().addAll(pointTerms.getValues());
      }

      Iterator distLoads = UiHelper.getStash().getDistributedLoads().iterator();

      while(distLoads.hasNext()) {
         next = distLoads.next();
         Intrinsics.checkNotNullExpressionValue(next, "next(...)");
         DistributedLoad distributedLoad = (DistributedLoad)next;
         Diagram distributedTerms = distributedLoad.getYLoadTerms(this);
         load.getValues().addAll(distributedTerms.getValues());
      }

      // A zero density skips the self-weight terms entirely.
      if (this.getSection().getDensity() != (double)0.0F) {
         Diagram selfWeightTerms = this.createSelfWeight().getYLoadTerms(this);
         load.getValues().addAll(selfWeightTerms.getValues());
      }

      Iterator moments = UiHelper.getStash().getMoments().iterator();

      while(moments.hasNext()) {
         next = moments.next();
         Intrinsics.checkNotNullExpressionValue(next, "next(...)");
         Moment moment = (Moment)next;
         Diagram momentTerms = moment.buildDiagram(this);
         load.getValues().addAll(momentTerms.getValues());
      }

      return load;
   }

   /**
    * Returns the moments applied within the segment.
    */
   public final ArrayList getMoments() {
      ArrayList moments = UiHelper.getStash().getMoments();
      Object filtered = new ArrayList();
      Iterable source = moments;
      Collection destination = (Collection)filtered;
      Iterator iterator = source.iterator();

      while(true) {
         while(iterator.hasNext()) {
            Object element = iterator.next();
            Moment moment = (Moment)element;
            // Start is excluded and end included. A moment at 0.5 belongs to a segment ending at
            // 0.5, not to the one starting there, so adjacent segments never both match it.
            if (moment.getElementId() == this.member.getMemberId() && moment.getPosition() > this.startPosition && moment.getPosition() <= this.endPosition) {
               destination.add(element);
            }
         }

         // Returns a new list. Changing it leaves the stash untouched.
         return new ArrayList((Collection)filtered);
      }
   }

   /**
    * Returns the point loads applied within the segment.
    */
   public final ArrayList getPointLoads() {
      // Uses the same (start, end] range as getMoments.
      ArrayList loads = UiHelper.getStash().getPointLoads();
      Object filtered = new ArrayList();
      Iterable source = loads;
      Collection destination = (Collection)filtered;
      Iterator iterator = source.iterator();

      while(true) {
         while(iterator.hasNext()) {
            Object element = iterator.next();
            PointLoad pointLoad = (PointLoad)element;
            if (pointLoad.getElementId() == this.member.getMemberId() && pointLoad.getPosition() > this.startPosition && pointLoad.getPosition() <= this.endPosition) {
               destination.add(element);
            }
         }

         return new ArrayList((Collection)filtered);
      }
   }

   /**
    * Computes global end forces.
    */
   public final Vector computeEndForces() throws CloneNotSupportedException {
      // Applies Tᵀ to the summed fixed-end forces. Every call reassembles all loads from the
      // stash.
      SquareMatrix ks = this.member.getTransformation().transpose();
      NodeVector result = this.assembleFixedEndForces();
      return ks.multiplyVector(result);
   }

   /**
    * Returns the axial force diagram.
    */
   public final Diagram getAxialDiagram() {
      return this.axialDiagram;
   }

   /**
    * Returns the bending moment diagram.
    */
   public final Diagram getMomentDiagram() {
      return this.momentDiagram;
   }

   /**
    * Returns the deflection diagram.
    */
   public final Diagram getDeflectionDiagram() {
      return this.deflectionDiagram;
   }

   public final double getModulus() {
      return this.modulus;
   }

   /**
    * Returns the stiffness matrix for the current hinge state.
    */
   public final SquareMatrix getStiffness() {
      SquareMatrix stiffness;
      // The mapping depends on HingeState declaration order: NONE=0, START=1, END=2, BOTH=3.
      switch (this.hingeState.ordinal()) {
         case 0:
            stiffness = this.buildNoHingeStiffness();
            break;
         case 1:
            stiffness = this.buildStartHingeStiffness();
            break;
         case 2:
            stiffness = this.buildEndHingeStiffness();
            break;
         case 3:
            stiffness = this.buildBothHingesStiffness();
            break;
         // Unreachable while HingeState has exactly four constants. A fifth constant would throw
         // here until it gets a case.
         default:
            throw new NoWhenBranchMatchedException();
      }

      return stiffness;
   }

   /**
    * Returns the end position.
    */
   public final double getEndPosition() {
      return this.endPosition;
   }

   /**
    * Returns the local end forces.
    */
   public final Vector getEndForces() {
      return this.endForces;
   }

   /**
    * Returns the local end displacements.
    */
   public final Vector getEndDisplacements() {
      return this.endDisplacements;
   }

   /**
    * Returns the solver slot of the end.
    */
   public final int getEndIndex() {
      return this.endIndex;
   }

   /**
    * Returns the current hinge state.
    */
   public final HingeState getHingeState() {
      return this.hingeState;
   }

   public final double getInertia() {
      return this.inertia;
   }

   public final double getLength() {
      return this.length;
   }

   /**
    * Returns the parent member.
    */
   public final FrameMember getMember() {
      return this.member;
   }

   /**
    * Returns the section of the parent member.
    */
   public final Section getSection() {
      return this.member.findSection();
   }

   public final Diagram getShearDiagram() {
      return this.shearDiagram;
   }

   public final Diagram getSlopeDiagram() {
      return this.slopeDiagram;
   }
}
