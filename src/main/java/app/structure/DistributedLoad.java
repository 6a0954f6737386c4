/*
 * Models a linearly varying load spread over part of one frame member. It stores the start and end
 * positions as fractions of the member length, the start and end intensities, and an angle. It
 * draws itself as a row of lines from the member out to the load outline, and it builds a hit box
 * for selection. It also produces fixed-end forces and singularity-function terms for axial and
 * transverse diagrams, each time after clipping itself to the stretch covered by one HingedMember
 * part. The member is looked up by id in the shared stash on each use. serialize and Parser.parse
 * write and read the same comma-separated record.
 */
package app.structure;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.colors.ArrowRenderer;
import app.colors.PaintStyles;
import app.colors.UiHelper;
import app.view.LabeledDrawable;
import app.view.UnitFormat;
import app.view.ViewTransform;
import kotlin.collections.CollectionsKt;
import diagram.Diagram;
import diagram.DiagramType;
import diagram.HingeState;
import diagram.HingedMember;
import diagram.NodeVector;
import diagram.SingularityFunction;
import geometry.Point2D;
import geometry.Vector;
import np.com.avinab.fea.ui.FreeBodyView;
import np.com.avinab.fea.ui.ViewControl;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.StringsKt;

public final class DistributedLoad implements LabeledDrawable {
	/**
	 * Holds the parser; its marker constructor only delegates to the private one.
	 */
	public static final Parser Companion = new Parser(null);
	/**
	 * Passed to the member's getRotatedVector to get the load direction, and shown with a degree
	 * sign in getText.
	 */
	private double angle;
	private int elementId;
	private double endDistance;
	/**
	 * Intensities in force per length at the two ends; loadAt interpolates linearly between them.
	 */
	private double endLoad;
	private final int loadId;
	private boolean selected;
	/**
	 * Positions are fractions of the member length and are multiplied by that length wherever a
	 * real distance or point is needed.
	 */
	private double startDistance;
	private double startLoad;

	public DistributedLoad(FrameMember elem, double startDist, double endDist,
						   double startLoad, double endLoad, double angle) {
		Intrinsics.checkNotNullParameter(elem, "elem");

		// Ids come from the stash counter, so each load built with this constructor gets a new
		// one; parsed loads keep their saved id through the other constructor.
		loadId = UiHelper.getStash().nextDistributedLoadId();
		elementId = elem.getMemberId();
		startDistance = startDist;
		endDistance = endDist;
		this.startLoad = startLoad;
		this.endLoad = endLoad;
		this.angle = angle;
	}

	// Terms with no magnitude or sitting at the member end add nothing to the diagram.
	private static final boolean shouldRemoveTerm(HingedMember part, SingularityFunction it) {
		Intrinsics.checkNotNullParameter(it, "it");
		// Both tests use exact equality, so a term whose position differs from the part length
		// only by rounding is kept.
		if (it.getMagnitude() == 0.0) return true;
		if (it.getPosition() == part.getLength()) return true;
		return false;
	}

	public final void setAngle(double angle) {
		this.angle = angle;
	}

	public final void setEndDistance(double endDistance) {
		this.endDistance = endDistance;
	}

	public final void setEndLoad(double endLoad) {
		this.endLoad = endLoad;
	}

	public void setSelected(boolean s) {
		this.selected = s;
	}

	public final void setStartDistance(double startDistance) {
		this.startDistance = startDistance;
	}

	public final void setStartLoad(double startLoad) {
		this.startLoad = startLoad;
	}

	@Override
	public void draw(Canvas canvas, ViewTransform viewControl) {
		Intrinsics.checkNotNullParameter(canvas, "canvas");
		Intrinsics.checkNotNullParameter(viewControl, "viewControl");
		// Scaling by the largest load magnitude in the stash makes that load's arrows 80 pixels
		// long, since drawLoad multiplies load/scale by 80.
		drawLoad(canvas, viewControl, UiHelper.getStash().getMaxLoadMagnitude());
	}

	public final boolean hitTest(Point2D screenPt, ViewControl viewControl) {
		boolean hit;
		Intrinsics.checkNotNullParameter(screenPt, "screenPt");
		Intrinsics.checkNotNullParameter(viewControl, "viewControl");
		// The box is in world coordinates, so the touched screen point is converted with toWorld
		// before the test; a missing member gives no box and no hit.
		Bounds bounds = this.buildHitArea(viewControl);
		if (bounds == null) {
			return false;
		}
		Point2D wp = viewControl.toWorld(screenPt);
		if (bounds.contains(wp)) {
			hit = true;
		} else {
			hit = false;
		}
		return hit;
	}

	public final void drawLoad(Canvas canvas, ViewTransform viewControl, double scale) {
		Paint paint;
		Intrinsics.checkNotNullParameter(canvas, "canvas");
		Intrinsics.checkNotNullParameter(viewControl, "viewControl");
		if (this.isElementPresent()) {
			if (isSelected()) {
				paint = PaintStyles.instance.getSelectedLoadPaint();
			} else {
				paint = PaintStyles.instance.getLoadPaint();
			}

			// Unselected loads are dimmed while a solved diagram is shown, except in the free-body
			// view. The paint comes from shared PaintStyles, so alpha is reset to 255 in the other
			// case.
			if (UiHelper.getStash().isSolved() && UiHelper.getStash().getActiveDiagram() != DiagramType.NONE &&
					!isSelected() && !isSelected() && !(viewControl instanceof FreeBodyView)) {
				paint.setAlpha(80);
			} else {
				paint.setAlpha(255);
			}

			Point2D r1 = viewControl.toScreen(this.getStartPoint());
			Point2D r2 = viewControl.toScreen(this.getEndPoint());
			Point2D elementVector = this.getElement().getRotatedVector(angle);
			Point2D direction1 = viewControl.toScreen(this.getStartPoint().subtract(elementVector));
			// The rotated vector is subtracted in world space, mapped to screen and normalized.
			// This gives a unit pixel direction pointing against the rotated vector, independent
			// of zoom.
			Point2D direction = direction1.subtract(r1).normalize();
			// Pixel length of the start arrow: for example, a start load of 5 with a largest load
			// of 10 gives 40 pixels; a negative load points the other way.
			double magnitude1 = (this.startLoad / scale) * (double) 80;
			Point2D r1dash = r1.add(direction.scale(magnitude1));

			double magnitude = (this.endLoad / scale) * (double) 80;

			Point2D r2dash = r2.add(direction.scale(magnitude));
			// One line per 80 pixels of member, but at least 3. For example, 200 pixels gives
			// ceil(2.5) = 3 lines, and 400 gives 5. With count at least 3, the divisor count-1 is
			// never zero.
			int lineCount = (int) Math.ceil(r2.subtract(r1).length() / (double) 80);
			int count = Math.max(lineCount, 3);
			Path loadPath = new Path();
			Point2D r1Current = r1;
			Point2D r1dashCurrent = r1dash;
			Point2D r1Increment = r2.subtract(r1).divide((double) (count - 1));
			Point2D r1dashIncrement = r2dash.subtract(r1dash).divide((double) (count - 1));

			// evenly spaced lines from the member to the load outline
			for (int index = 0; index < count; ++index) {
				Point2D memberPoint = r1Current.add(r1Increment.scale((double) index));
				Point2D loadPoint = r1dashCurrent.add(r1dashIncrement.scale((double) index));

				loadPath.moveTo((float) memberPoint.getXComponent(), (float) memberPoint.getYComponent());
				loadPath.lineTo((float) loadPoint.getXComponent(), (float) loadPoint.getYComponent());
			}

			// Closes the outline by joining the two arrow tips.
			loadPath.moveTo(r1dash.getXFloat(), r1dash.getYFloat());
			loadPath.lineTo(r2dash.getXFloat(), r2dash.getYFloat());

			paint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(loadPath, paint);
			// Stroke is used for the path and fill for the label text that follows.
			paint.setStyle(Paint.Style.FILL);
			if (isSelected() || viewControl instanceof FreeBodyView) {
				UnitFormat unitFormat = UnitFormat.instance;
				String unit = unitFormat.getForcePerLengthUnit();
				NumberFormat numberFormat = new DecimalFormat("0.00");

				// Labels show absolute intensities in the current unit with two decimals, 8 pixels
				// above each tip.
				ArrowRenderer.drawLabel(canvas, paint,
						numberFormat.format(unitFormat.toForcePerLengthUnit(Math.abs(this.startLoad)))
								+ unit, r1dash.getXFloat(),
						r1dash.getYFloat() - 8.0F, direction.scale(magnitude1).normalize()
				);

				ArrowRenderer.drawLabel(canvas, paint,
						numberFormat.format(unitFormat.toForcePerLengthUnit(Math.abs(this.endLoad)))
								+ unit, r2dash.getXFloat(),
						r2dash.getYFloat() - 8.0F, direction.scale(magnitude).normalize()
				);
			}
		}
	}

	/**
	 * Returns null when the member is gone or no transform is given. Tips are offset in pixels by
	 * the same 80-pixel rule as drawLoad and mapped back to world, so the box holds both member
	 * points and both tips. The scale here is always the stash maximum, which matches what draw
	 * passes to drawLoad.
	 */
	public Bounds buildHitArea(ViewTransform viewControl) {
		if (!isElementPresent()) {
			return null;
		} else {
			if (viewControl == null) {
				return null;
			} else {
				Point2D r1 = viewControl.toScreen(getStartPoint());
				Point2D r2 = viewControl.toScreen(getEndPoint());
				double scale = UiHelper.getStash().getMaxLoadMagnitude();
				Point2D elementVector = getElement().getRotatedVector(angle);
				Point2D direction1 = viewControl.toScreen(getStartPoint().subtract(elementVector));
				Point2D direction = direction1.subtract(r1).normalize();
				double startMagnitude = startLoad / scale;

				double endMagnitude = endLoad / scale;

				Point2D r1dash = r1.add(direction.scale(startMagnitude * (double) 80));
				Point2D r2dash = r2.add(direction.scale(endMagnitude * (double) 80));
				Bounds b = new Bounds();
				b.includePoint(getStartPoint());
				b.includePoint(getEndPoint());
				b.includePoint(viewControl.toWorld(r1dash));
				b.includePoint(viewControl.toWorld(r2dash));
				return b;
			}


		}
	}

	public final DistributedLoad clipTo(double startDistance, double endDistance) {
		DistributedLoad part;
		// Returns the overlap of this load with the window, using loadAt for intensities at cut
		// points. It returns this itself when the load lies wholly inside and null when there is
		// no overlap. Example: a load over 0.2..0.8 with a window of 0.5..1.0 takes the third
		// branch and gives 0.5..0.8 from loadAt(0.5) to endLoad. A load that only touches the
		// window edge yields a zero-length load, not null. New pieces take fresh ids from the
		// stash counter.
		if (this.endDistance < startDistance || this.startDistance > endDistance) {
			part = null;
		} else if (this.startDistance <= startDistance && this.endDistance >= endDistance) {
			part = new DistributedLoad(this.getElement(), startDistance, endDistance, this.loadAt(startDistance),
					this.loadAt(endDistance), this.angle
			);
		} else if (this.startDistance <= startDistance && this.endDistance <= endDistance) {
			part = new DistributedLoad(this.getElement(), startDistance, this.endDistance, this.loadAt(startDistance),
					this.endLoad, this.angle
			);
		} else if (this.startDistance >= startDistance && this.endDistance >= endDistance) {
			part = new DistributedLoad(this.getElement(), this.startDistance, endDistance, this.startLoad, this.loadAt(endDistance),
					this.angle
			);
		} else if (this.startDistance >= startDistance && this.endDistance <= endDistance) {
			part = this;
		} else {
			part = null;
		}

		return part;
	}

	public final double getAngle() {
		return this.angle;
	}

	@Override
	public String getText() {
		String label = getElement().getLabel();
		UnitFormat unitFormat = UnitFormat.instance;
		// Fractions are turned into real lengths, then into display units.
		String start = unitFormat.getFourDecimalFormat().format(unitFormat.toLengthUnit(startDistance * this.getElement().getLength()));
		String end =
				unitFormat.getFourDecimalFormat().format(unitFormat.toLengthUnit(endDistance * this.getElement().getLength()));

		StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
		Object[] formatArgs = new Object[]{unitFormat.toForcePerLengthUnit(this.startLoad)};
		// %.4G keeps four significant digits in the default locale.
		String startLoadText =
				String.format("%.4G", Arrays.copyOf(formatArgs, 1));
		Intrinsics.checkNotNullExpressionValue(startLoadText, "format(...)");
		String startUnit = unitFormat.getForcePerLengthUnit();
		formatArgs = new Object[]{unitFormat.toForcePerLengthUnit(this.endLoad)};
		String endLoadText =
				String.format("%.4G", Arrays.copyOf(formatArgs, 1));
		Intrinsics.checkNotNullExpressionValue(endLoadText, "format(...)");
		String endUnit = unitFormat.getForcePerLengthUnit();
		formatArgs = new Object[]{this.angle};
		String angleText =
				String.format("%.4G", Arrays.copyOf(formatArgs, 1));
		Intrinsics.checkNotNullExpressionValue(angleText, "format(...)");
		return "DISTRIBUTED LOAD"
				+ "\n ELEMENT: " + label +
				"\n START DISTANCE: " + start +
				"\n END DISTANCE: " + end +
				"\n START LOAD: " + startLoadText + " "
				+ startUnit + "\n END LOAD: " + endLoadText + " "
				+ endUnit + "\n ANGLE: " + angleText + "\u00b0";
	}

	public final int getElementId() {

		return elementId;
	}

	public final double getEndDistance() {

		return endDistance;
	}

	public final double getEndLoad() {

		return endLoad;
	}

	public final Point2D getEndPoint() {
		FrameMember parent = this.getElement();
		// Member start node plus the unit direction times fraction times length.
		Point2D loadVectorAlongPath = parent.getDirection().scale(endDistance).scale(parent.getLength());

		return parent.getStartElement().getPosition().add(loadVectorAlongPath);
	}

	// Falls back to the first element when the loaded one no longer exists.
	public final FrameMember getElement() {
		// When the id is not found, elementId is rewritten to the first frame's id, so the load
		// stays on that member afterwards. With no frames at all, CollectionsKt.first throws
		// NoSuchElementException.
		ArrayList<FrameMember> elements = UiHelper.getStash().getFrames();
		FrameMember found = null;
		for (FrameMember m : elements) {
			if (m.getMemberId() == this.elementId) {
				found = m;
				break;
			}
		}
		if (found == null) {
			FrameMember member = (FrameMember) CollectionsKt.first(UiHelper.getStash().getFrames());

			this.elementId = member.getMemberId();
			return member;
		}
		return found;
	}

	public final double getLength() {
		// Real loaded length, which callers use as the resultant length and as the divisor for
		// ramp slopes.
		return (this.endDistance - this.startDistance) * this.getElement().getLength();
	}

	public final int getLoadId() {

		return this.loadId;
	}

	public final double getSpan() {

		return this.endDistance - this.startDistance;
	}

	public final double getStartDistance() {
		return this.startDistance;
	}

	public final double getStartLoad() {

		return this.startLoad;
	}

	public final Point2D getStartPoint() {
		FrameMember parent = this.getElement();
		Point2D loadVectorAlongPath = parent.getDirection().scale(startDistance).scale(parent.getLength());
		return parent.getStartElement().getPosition().add(loadVectorAlongPath);
	}

	public boolean isSelected() {
		return this.selected;
	}

	/**
	 * Unlike getElement this never falls back, so drawLoad and buildHitArea skip a load whose
	 * member is gone instead of moving it.
	 */
	public final boolean isElementPresent() {
		ArrayList<FrameMember> elements = UiHelper.getStash().getFrames();

		FrameMember found = null;

		for (FrameMember f : elements) {
			if (f.getMemberId() == this.elementId) {
				found = f;
				break;
			}
		}
		return found != null;
	}

	/**
	 * Linear interpolation inside start..end, both ends included, and 0 outside. For example,
	 * start 0.2 at 4 and end 0.6 at 8 give a slope of 10 per unit fraction, so loadAt(0.4) = 4 +
	 * 10*0.2 = 6.
	 */
	public final double loadAt(double dist) {
		double ans;
		if (!(dist < startDistance) && !(dist > endDistance)) {
			double slope = (endLoad - startLoad) / getSpan();
			ans = startLoad + slope * (dist - startDistance);
		} else {
			ans = 0.0;
		}
		return ans;
	}

	// Fixed-end forces of the clipped load, split into a uniform and a triangular part.
	public final NodeVector computeFixedEndForces(HingedMember part) throws CloneNotSupportedException {
		Intrinsics.checkNotNullParameter(part, "part");
		Vector forceVector = new Vector(6);

		// Parts are matched to the member by label; a part of another member, or one the load does
		// not overlap, gets an empty NodeVector.
		if (!Intrinsics.areEqual((Object) part.getMember().getLabel(),
				(Object) this.getElement().getLabel())) {
			return new NodeVector(part.getStartIndex(), part.getEndIndex());
		}
		DistributedLoad clippedLoad = this.clipTo(part.getStartPosition(), part.getEndPosition());
		if (clippedLoad == null) {
			return new NodeVector(part.getStartIndex(), part.getEndIndex());
		}
		FrameMember element = this.getElement();
		Point2D loadVector = part.getMember().getRotatedVector(this.angle);
		// Splits the rotated load direction into an axial factor and a transverse factor. The
		// transverse factor is the remaining perpendicular part dotted with the member normal.
		// Every force below is scaled by one of them.
		double axialVector = loadVector.dot(part.getMember().getDirection());
		Point2D parallelPlaneVector = part.getMember().getDirection().scale(axialVector);
		Point2D normalVector = loadVector.subtract(parallelPlaneVector);
		double yVector = normalVector.dot(part.getMember().getNormal());

		// uniform part
		double wi = clippedLoad.startLoad;
		double dwi = clippedLoad.endLoad - wi;
		double memberLength = part.getLength();
		// ci runs from the part start to the midpoint of the clipped load, and Ci from that
		// midpoint to the part end. For example, on a 10-unit member with the part covering it
		// all, a load over 0.2..0.6 gives ci = 4, Ci = 6 and loadLength = 4.
		double ci = ((clippedLoad.startDistance + clippedLoad.endDistance) / (double) 2 - part.getStartPosition())
				* element.getLength();
		double Ci = memberLength - ci;
		double loadLength = clippedLoad.getLength();
		// Wi is the uniform resultant's moment about the part start with a negative sign, and Wi2
		// is its moment about the part end.
		double Wi = -ci * loadLength * wi;
		double CiLength = Ci * loadLength;
		double Wi2 = CiLength * wi;
		HingeState hingeState = part.getHingeState();
		double Mni;
		double M1i;
		// END leaves the moment written to component 5 at zero, and START the one written to
		// component 2; any other state besides NONE makes both zero.
		if (hingeState == HingeState.NONE) {
			double wiLength = wi * loadLength;
			double twelveCi = ci * 12.0;
			double denominator = 12.0 * memberLength * memberLength;
			Mni = (twelveCi * Ci * Ci + ci * loadLength * loadLength - Ci * 2.0 * loadLength * loadLength)
					* wiLength / denominator;
			M1i = -wiLength * (twelveCi * ci * Ci + CiLength * loadLength - ci * 2.0 * loadLength * loadLength)
					/ denominator;
		} else if (part.getHingeState() == HingeState.END) {
			Mni = wi * Ci * loadLength * (memberLength * 4.0 * memberLength - 4.0 * Ci * Ci
					- loadLength * loadLength) / (8.0 * memberLength * memberLength);
			M1i = 0.0;
		} else if (part.getHingeState() == HingeState.START) {
			M1i = -(wi * ci * loadLength) * (memberLength * 4.0 * memberLength - 4.0 * ci * ci
					- loadLength * loadLength) / (8.0 * memberLength * memberLength);
			Mni = 0.0;
		} else {
			M1i = 0.0;
			Mni = 0.0;
		}

		// triangular part
		double Lc0 = (clippedLoad.startDistance - part.getStartPosition()) * element.getLength();
		double triangleLength = clippedLoad.getLength();
		// Lc0 is the gap before the clipped load and Ck1 the gap after it. Ci1 puts the ramp
		// centroid two thirds along from its start, measured from the part start, and Ci2 measures
		// it from the part end. In the example above, Lc0 = 2, Ck1 = 4, Ci1 = 4.667 and Ci2 =
		// 5.333, which sum to 10.
		double Ck1 = memberLength - Lc0 - triangleLength;
		double Ci1 = Lc0 + (double) 2 * triangleLength / (double) 3;
		double halfLength = triangleLength / (double) 2;
		// Adds the ramp resultant dwi*L/2 times its lever arm to each uniform moment.
		double Wi1 = Wi + -Ci1 * halfLength * dwi;
		double Ci2 = Ck1 + triangleLength / (double) 3;
		double Wi2_k1 = Wi2 + halfLength * Ci2 * dwi;
		double Mni1;
		double M1i1;
		if (part.getHingeState() != HingeState.NONE) {
			if (part.getHingeState() == HingeState.END) {
				double term = Ci1 * 6.0 * Ci2;
				Mni1 = Mni + dwi * triangleLength * (term * memberLength + term * Ci2
						- Ci2 * triangleLength * triangleLength
						- 2.0 * triangleLength * triangleLength * triangleLength / 45)
						/ (memberLength * 24.0 * memberLength);
				M1i1 = M1i + 0.0;
			} else if (part.getHingeState() == HingeState.START) {
				Mni1 = Mni + 0.0;
				double term = Ci2 * 6.0 * Ci1;
				double correction = -(dwi * triangleLength) * (term * memberLength + term * Ci1
						- Ci1 * triangleLength * triangleLength
						- 2.0 * triangleLength * triangleLength * triangleLength / 45)
						/ (memberLength * 24.0 * memberLength);
				M1i1 = M1i + correction;
			} else {
				Mni1 = Mni + 0.0;
				M1i1 = M1i + 0.0;
			}
		} else {
			double dwiLength = dwi * triangleLength;
			double thirtyLc0 = 30.0 * Lc0;
			double denominator = 60.0 * memberLength * memberLength;
			Mni1 = Mni + (Lc0 * 20.0 * Ck1 * triangleLength + thirtyLc0 * Ck1 * Ck1
					+ 5.0 * Lc0 * triangleLength * triangleLength + 20.0 * Ck1 * Ck1 * triangleLength
					+ Ck1 * 10.0 * triangleLength * triangleLength
					+ 2.0 * triangleLength * triangleLength * triangleLength) * dwiLength / denominator;
			double tenLc0 = 10.0 * Lc0;
			double correction = -dwiLength * (40.0 * Lc0 * Ck1 * triangleLength + thirtyLc0 * Lc0 * Ck1
					+ Lc0 * tenLc0 * triangleLength + tenLc0 * triangleLength * triangleLength
					+ Ck1 * 15.0 * triangleLength * triangleLength
					+ 3.0 * triangleLength * triangleLength * triangleLength) / denominator;
			M1i1 = M1i + correction;
		}

		// The end shear comes from equilibrium about the start, and the start shear from
		// equilibrium about the end. Components 0, 1 and 2 hold axial force, shear and moment at
		// the start, and 3, 4 and 5 the same at the end. For a uniform w only, with no end
		// moments, the example gives 2.4w at the start and 1.6w at the end, which sum to 4w.
		double endShear = -(Wi1 + Mni1 + M1i1) / memberLength;
		forceVector.setComponent(1, (Mni1 + M1i1 + Wi2_k1) / memberLength * yVector);
		forceVector.setComponent(2, Mni1 * yVector);
		forceVector.setComponent(4, endShear * yVector);
		forceVector.setComponent(5, M1i1 * yVector);
		// The axial load is shared by the lever rule, as for a point load: the uniform block acts
		// at its midpoint and the ramp at its centroid. Wi2_k1 is their moment about the part end,
		// -Wi1 about its start.
		forceVector.setComponent(0, Wi2_k1 / memberLength * axialVector);
		forceVector.setComponent(3, -Wi1 / memberLength * axialVector);
		return new NodeVector(part.getStartIndex(), part.getEndIndex(), forceVector);
	}

	public String serialize() {
		// Field 0 is the tag, then id, member id, two positions, two intensities and angle.
		// Doubles are written with Double.toString, which parseDouble reads back exactly.
		return "DISTRIBUTED_LOAD," + loadId + "," + elementId + ","
				+ startDistance + "," + endDistance + ","
				+ startLoad + "," + endLoad + "," + angle;
	}

	public final Diagram getXLoadTerms(HingedMember part) {
		Intrinsics.checkNotNullParameter(part, "part");
		// Axial share of the load direction.
		double axialFactor = part.getMember().getRotatedVector(this.angle).dot(part.getMember().getDirection());
		Diagram terms = new Diagram(part, DiagramType.XLOAD);
		if (Intrinsics.areEqual(part.getMember().getLabel(), this.getElement().getLabel())) {
			DistributedLoad clipped = this.clipTo(part.getStartPosition(), part.getEndPosition());
			if (clipped == null) {
				return terms;
			}

			DistributedLoad clippedLoad = clipped;
			// A zero-length clip returns no terms because the ramp slope divides by that length.
			if (clippedLoad.getLength() == 0.0) {
				return terms;
			}
			double mi = (clippedLoad.endLoad - clippedLoad.startLoad) * axialFactor;
			double wi = clippedLoad.startLoad * axialFactor;
			double Ci = (clippedLoad.startDistance - part.getStartPosition()) * this.getElement().getLength();
			double Ck = (clippedLoad.endDistance - part.getStartPosition()) * this.getElement().getLength();
			// A step and a ramp start at Ci, and an opposite step and ramp at Ck cancel them
			// beyond the load. For example, w from 2 to 6 over 4 units gives a step of 2 and a
			// slope of 1 at Ci, then -6 and -1 at Ck, so the total at Ck is 2 + 4 - 6 = 0.
			terms.getValues().add(new SingularityFunction(wi, Ci, 0));
			terms.getValues().add(new SingularityFunction(mi / clippedLoad.getLength(), Ci, 1));
			terms.getValues().add(new SingularityFunction(-(wi + mi), Ck, 0));
			terms.getValues().add(new SingularityFunction(-mi / clippedLoad.getLength(), Ck, 1));
		}

		return terms;
	}

	public final Diagram getYLoadTerms(HingedMember part) {
		Intrinsics.checkNotNullParameter(part, "part");
		Diagram terms = new Diagram(part, DiagramType.YLOAD);
		if (Intrinsics.areEqual(part.getMember().getLabel(), this.getElement().getLabel())) {
			DistributedLoad clipped = this.clipTo(part.getStartPosition(), part.getEndPosition());
			if (clipped == null) {
				return terms;
			}

			DistributedLoad clippedLoad = clipped;
			Point2D loadVector = part.getMember().getRotatedVector(clippedLoad.angle);
			double axialVec = loadVector.dot(part.getMember().getDirection());
			Point2D parallelPlaneVector = part.getMember().getDirection().scale(axialVec);
			Point2D normalVector = loadVector.subtract(parallelPlaneVector);
			// Same split as in computeFixedEndForces; only the transverse factor is used here.
			double yVector = normalVector.dot(part.getMember().getNormal());
			double localYFactor = yVector;
			double angle = this.angle;
			int memberId = part.getMember().getMemberId();
			double startLoadValue = clippedLoad.startLoad;

			Log.e("UDL Y", "Angle " + angle + " load vector" + loadVector + " localYFactor " + memberId + ": " + localYFactor + ", Start DL: " + startLoadValue);

			if (clippedLoad.getLength() == 0.0) {
				return terms;
			}
			double wi = (clippedLoad.endLoad - clippedLoad.startLoad) * localYFactor;
			double sC = clippedLoad.startLoad * localYFactor;
			double qi = (clippedLoad.startDistance - part.getStartPosition()) * this.getElement().getLength();
			double qk = (clippedLoad.endDistance - part.getStartPosition()) * this.getElement().getLength();
			// Same four terms as getXLoadTerms, but terms that shouldRemoveTerm rejects are
			// dropped afterwards.
			terms.getValues().add(new SingularityFunction(sC, qi, 0));
			terms.getValues().add(new SingularityFunction(wi / clippedLoad.getLength(), qi, 1));
			terms.getValues().add(new SingularityFunction(-(sC + wi), qk, 0));
			terms.getValues().add(new SingularityFunction(-wi / clippedLoad.getLength(), qk, 1));
			CollectionsKt.removeAll(terms.getValues(), (it) -> shouldRemoveTerm(part, (SingularityFunction) it));
			double fEL = sC;
			Log.e("UDL", " Element " + part.getMember().getMemberId() + ": " + fEL);
		}
		return terms;
	}

	/**
	 * Keeps the given id and member id without touching the stash counter or checking that the
	 * member exists.
	 */
	public DistributedLoad(int id, int elementId, double startDistance, double endDistance, double startLoad, double endLoad, double angle) {
		this.loadId = id;
		this.elementId = elementId;
		this.startDistance = startDistance;
		this.endDistance = endDistance;
		this.startLoad = startLoad;
		this.endLoad = endLoad;
		this.angle = angle;
	}

	public static final class Parser {
		private Parser() {
		}

		public Parser(DefaultConstructorMarker defaultConstructorMarker)

		{
			this();
		}

		public final DistributedLoad parse(String data) {
			Intrinsics.checkNotNullParameter(data, "data");
			// Field 0 is ignored. Fewer than eight fields throws IndexOutOfBoundsException, and a
			// malformed number throws NumberFormatException.
			List fields = StringsKt.split(data, new String[]{","}, false, 0);
			return new DistributedLoad(Integer.parseInt((String) fields.get(1)), Integer.parseInt((String) fields.get(2)),
					Double.parseDouble((String) fields.get(3)), Double.parseDouble((String) fields.get(4)), Double.parseDouble((String) fields.get(5)), Double.parseDouble((String) fields.get(6)),
					Double.parseDouble((String) fields.get(7))
			);
		}
	}
}
