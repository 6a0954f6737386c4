/*
 * Represents a two-node truss bar. It draws itself as a line shaded by its solved axial force and
 * labels itself with id, force and section name when there is room. It also reports its section
 * properties as text. The force is set from outside through setForce: positive values are shown as
 * tension (" T") and negative values as compression (" C"). Static paints shared by all instances
 * are built once from the global scale. getAxialStiffness returns E*A/L, and serialize writes the
 * tag, id, both node ids and the section id.
 */
package app.structure;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.core.graphics.ColorUtils;

import java.util.Arrays;

import app.colors.ScaleHolder;
import app.colors.UiHelper;
import app.view.UnitFormat;
import app.view.ViewTransform;
import geometry.Point2D;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

public final class TrussMember extends Member {

	public static final Companion Companion = new Companion(null);
	private static final Paint highlightPaint;
	private static final Paint labelPaint;
	private static final Paint outlinePaint;
	private static final float scale;
	private double force;

	static {
		// The scale is read once when the class loads, so these shared paints keep that size.
		scale = ScaleHolder.INSTANCE.getScale();
		labelPaint = new Paint();

		labelPaint.setTextSize(20 * Node.Companion.getTextScale());
		labelPaint.setStyle(Paint.Style.FILL);
		labelPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setStrokeWidth(6.0F * scale);
		labelPaint.setAntiAlias(true);
		labelPaint.setColor(Color.argb(200, 250, 250, 250));

		// Both paints copy labelPaint's text settings and then change width and color.
		highlightPaint = new Paint(labelPaint);
		highlightPaint.setStrokeWidth(6.0F * scale);
		highlightPaint.setColor(Color.GREEN);

		outlinePaint = new Paint(labelPaint);
		outlinePaint.setStrokeWidth(2.0F * scale);
		outlinePaint.setColor(Color.WHITE);
		outlinePaint.setTextAlign(Paint.Align.CENTER);
	}

	public TrussMember(int id, int startNodeId, int endNodeId, String sectionID) {
		super(id, startNodeId, endNodeId, sectionID);
		Intrinsics.checkNotNullParameter(sectionID, "sectionID");
	}

	@Override
	public void draw(Canvas canvas, ViewTransform viewControl) {
		Intrinsics.checkNotNullParameter(canvas, "canvas");
		Intrinsics.checkNotNullParameter(viewControl, "viewControl");
		// The normal paint is a fresh copy, so the force color set below never alters the shared
		// labelPaint; the highlight paint is used as is.
		Paint paint = !isHighlighted() ? new Paint(labelPaint) : highlightPaint;

		Point2D a = viewControl.toScreen(this.getStartElement().getPosition());
		Point2D b = viewControl.toScreen(this.getEndElement().getPosition());
		if (!isHighlighted() && UiHelper.getStash().isSolved()) {
			int color = getColor(false);
			paint.setColor(color);
		}

		double deg = this.getLabelPosition().angleDegrees();
		canvas.drawLine(a.getXFloat(), a.getYFloat(), b.getXFloat(), b.getYFloat(), paint);
		Point2D mid = a.add(b).divide(2.0);
		// Moves the origin to the midpoint and rotates by -deg so text runs along the member;
		// restore undoes this before returning.
		canvas.save();
		canvas.translate(mid.getXFloat(), mid.getYFloat());
		double angle = -deg;
		canvas.rotate((float) angle);

		String suffix;
		if (force > 0.0) {
			suffix = " T";
		} else if (force < 0.0) {
			suffix = " C";
		} else {
			suffix = "";
		}

		UnitFormat unitFormat = UnitFormat.instance;
		String forceValue = unitFormat.getForcePrecisionFormat().format(unitFormat.toForceUnit(Math.abs(force)));
		String forceText = forceValue + unitFormat.getForceUnit() + suffix;

		double len = a.subtract(b).length();
		// When solved and the member is over twice as long as the force text plus the label, the
		// label goes 0.3 of the length left of the center and the force goes at the center. For
		// example, with a length of 300 and a text width of 120, both are shown. Otherwise only
		// one centered text is drawn, needing 1.5 times its width. The section name is drawn below
		// at 20*scale.
		if (UiHelper.getStash().isSolved() && len > paint.measureText(forceText + this.getLabel()) * 2) {
			canvas.drawText(this.getLabel(), -(float) len * 0.3F, -8.0F * scale, paint);
			canvas.drawText(forceText, 0.0F, -8.0F * scale, paint);
			if (len > paint.measureText(this.findSection().getLabel()) * 1.5) {
				canvas.drawText(this.findSection().getLabel(), -(float) len * 0.3F, 20.0F * scale, paint);
			}
		} else {
			if (len > paint.measureText(forceText) * 1.5 && UiHelper.getStash().isSolved()) {
				canvas.drawText(forceText, 0.0F, -8.0F * scale, paint);
			} else if (len > paint.measureText(this.getLabel()) * 1.5) {
				canvas.drawText(this.getLabel(), 0.0F, -8.0F * scale, paint);
			}

			if (len > paint.measureText(this.findSection().getLabel()) * 1.5) {
				canvas.drawText(this.findSection().getLabel(), 0.0F, 20.0F * scale, paint);
			}
		}
		canvas.restore();
	}

	@Override
	public String getLabel() {
		return "T" + this.getMemberId();
	}

	@Override
	public String getText() {
		String result =
				"Truss Member " + this.getLabel() + "\n" + " Node 1: " + this.getStartElementId() + "\n" + " Node 2: "
						+ this.getEndElementId() + "\n" + " Section: " + this.findSection().getName();
		StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
		UnitFormat unitFormat = UnitFormat.instance;
		String unit = UnitFormat.instance.getStressUnit();
		String modulusForm = String.format("%.4G", Arrays.copyOf(new Object[]{unitFormat.toStressUnit(this.findSection().getModulus())}, 1));

		Intrinsics.checkNotNullExpressionValue(modulusForm, "format(...)");
		result = result + "\n E: " + modulusForm + " " + unit;
		unit = unitFormat.getAreaUnit();
		String value = String.format("%.4G", Arrays.copyOf(new Object[]{unitFormat.toAreaUnit(this.findSection().getArea())}, 1));

		result = result + "\n A: " + value + " " + unit;
		unit = unitFormat.getLengthUnit();
		value = String.format("%.4G", Arrays.copyOf(new Object[]{unitFormat.toLengthUnit(this.getLength())}, 1));

		result = result + "\n L: " + value + " " + unit;
		unit = unitFormat.getForcePerLengthUnit();
		value = String.format("%.4G",
				Arrays.copyOf(new Object[]{unitFormat.toForcePerLengthUnit(this.findSection().getDensity() * (double) 1000
						* this.findSection().getArea())}, 1));

		result = result + "\n Self Wt: " + value + " " + unit;
		if (UiHelper.getStash().isSolved()) {
			String forceUnitString;
			forceUnitString = (this.force > 0) ? " T" : ((this.force < 0) ? " C" : "");
			unit = unitFormat.getForceUnit();
			forceUnitString =
					unitFormat.getForcePrecisionFormat().format(unitFormat.toForceUnit(Math.abs(this.force)))
							+ unit
							+ forceUnitString;
			result = result + "\n Force: " + forceUnitString;
		}
		return result;
	}

	public final double getForce() {
		return this.force;
	}

	// Shades tension blue and compression red by where the force lies in the current range.
	public final int getColor(boolean selected) {
		double maxTension = UiHelper.getStash().getMaxTension();
		double maxCompression = UiHelper.getStash().getMaxCompression();
		double minTension = UiHelper.getStash().getMinTension();
		double minCompression = UiHelper.getStash().getMinCompression();
		float hue;
		if (this.force > 1.0E-4) {
			double range = maxTension - minTension;
			float alpha;
			// alpha is where the force lies in the tension range, and it is 1 when the range or
			// the gap to the maximum is within 1e-4. For example, with a minimum of 10, a maximum
			// of 50 and a force of 30, alpha is 0.5 and lightness is 0.8 - 0.167 = 0.633. Forces
			// within 1e-4 of zero are white.
			if (!(Math.abs(range) < 1.0E-4) && !(Math.abs(maxTension - this.force) < 1.0E-4)) {
				alpha = (float) Math.abs((this.force - minTension) / range);
			} else {
				alpha = 1.0F;
			}

			hue = 214.0F;
			float saturation = 1.0F;
			float lightness = 0.8F - alpha / 3.0F;
			int color = ColorUtils.HSLToColor(new float[]{hue, saturation, lightness});

			return color;
		} else if (this.force < -1.0E-4) {
			double range = maxCompression - minCompression;
			float alpha;
			// Compression extremes are compared with -force, its magnitude; lightness runs from
			// 1.0 down to 0.5 as alpha rises.
			if (!(Math.abs(range) < 1.0E-4) && !(Math.abs(maxCompression + this.force) < 1.0E-4)) {
				alpha = (float) Math.abs((-this.force - minCompression) / range);
			} else {
				alpha = 1.0F;
			}

			hue = 0.0F;
			float saturation = 1.0F;
			float lightness = 1.0F - alpha / 2.0F;
			int color = ColorUtils.HSLToColor(new float[]{hue, saturation, lightness});

			return color;
		} else {
			return Color.WHITE;
		}
	}

	@Override
	public String toString() {
		return "Member " + this.getLabel();
	}

	public final double getAxialStiffness() {
		// E*A/L, read from the section on each call.
		return this.findSection().getModulus() * this.findSection().getArea() / this.getLength();
	}

	public String serialize() {
		return "TRUSS_ELEM," + this.getMemberId() + "," + this.getStartElement().getId() + ","
				+ this.getEndElement().getId() + "," + this.getSectionId();
	}

	public final void setForce(double force) {
		this.force = force;
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker defaultConstructorMarker)

		{
			this();
		}
	}
}
