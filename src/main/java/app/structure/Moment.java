/*
 * Models a concentrated moment on a frame member, stored as a member id, a fraction of the member
 * length and a signed magnitude. draw paints a half-circle arc with an arrowhead whose end depends
 * on the sign. It also records the screen rectangle that getBounds maps back to world space, so
 * bounds reflect the latest draw. For analysis, computeLoadEffect turns the moment into a
 * six-component load vector for one hinged part of the member, and buildDiagram turns it into a
 * singularity term. serialize and the nested factory's parse write and read one comma-separated
 * line.
 */
package app.structure;

import app.colors.PaintStyles;
import app.colors.ScaleHolder;
import app.colors.UiHelper;
import app.view.LabeledDrawable;
import app.view.UnitFormat;
import app.view.ViewTransform;
import diagram.Diagram;
import diagram.DiagramType;
import diagram.HingeState;
import diagram.HingedMember;
import diagram.NodeVector;
import diagram.SingularityFunction;
import geometry.Point2D;
import geometry.Vector;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;

public final class Moment implements LabeledDrawable {
    private static final float scale = ScaleHolder.instance.getScale();
    private final int momentId;
    private int elementId;
    private double position;
    private double magnitude;
    private boolean selected;
    /**
     * Screen-space square around the arc, replaced on each draw. It stays the zero rectangle until
     * the first draw, so getBounds before then maps the screen origin.
     */
    private RectF bounds;

    public static final MomentFactory factory = new MomentFactory(null);

    /**
     * Takes its id from the stash's moment counter; the four-argument constructor keeps a given
     * id, which parse relies on.
     */
    public Moment(final FrameMember elem, final double position, final double magnitude) {
        Intrinsics.checkNotNullParameter(elem, "elem");
        this.bounds = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
        this.momentId = UiHelper.getStash().nextMomentId();
        this.elementId = elem.getMemberId();
        this.position = position;
        this.magnitude = magnitude;
    }

    public Moment(final int momentId, final int elementId, final double position, final double magnitude) {
        this.bounds = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
        this.momentId = momentId;
        this.elementId = elementId;
        this.position = position;
        this.magnitude = magnitude;
    }

    @Override
    public void draw(final Canvas canvas, final ViewTransform viewControl) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(viewControl, "viewControl");
        // The paint is shared, so its alpha is set on both branches and restored to 255 once the
        // drawing ends.
        final Paint paint = this.isSelected() ? PaintStyles.instance.getSelectedLoadPaint() : PaintStyles.instance.getMomentPaint();
        // dimmed while a diagram is shown
        if (UiHelper.getStash().isSolved() && UiHelper.getStash().getActiveDiagram() != DiagramType.NONE && !this.isSelected()) {
            paint.setAlpha(80);
        }
        else {
            paint.setAlpha(255);
        }
        final Point2D anchorl = viewControl.toScreen(this.getAnchor());
        final float r = 25 * Moment.scale;
        final float offset = 10 * Moment.scale;
        this.bounds = new RectF(anchorl.getXFloat() - r, anchorl.getYFloat() - r, anchorl.getXFloat() + r, anchorl.getYFloat() + r);
        paint.setStyle(Paint.Style.STROKE);
        // Android measures angles clockwise from three o'clock, so starting at 270 and sweeping
        // 180 draws the right half of the circle, top to bottom.
        canvas.drawArc(this.bounds, 270.0f, 180.0f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        final Path mpath = new Path();
        // The arrowhead tip points left. It sits at the bottom end of the arc for a negative
        // magnitude and at the top end otherwise, in a triangle two offsets tall and one and a
        // half wide.
        if (magnitude < 0.0) {
            mpath.moveTo(anchorl.getXFloat(), anchorl.getYFloat() + r + offset);
            mpath.lineTo(anchorl.getXFloat() - 1.5f * offset, anchorl.getYFloat() + r);
            mpath.lineTo(anchorl.getXFloat(), anchorl.getYFloat() + r - offset);
            mpath.close();
        }
        else {
            mpath.moveTo(anchorl.getXFloat(), anchorl.getYFloat() - r - offset);
            mpath.lineTo(anchorl.getXFloat() - 1.5f * offset, anchorl.getYFloat() - r);
            mpath.lineTo(anchorl.getXFloat(), anchorl.getYFloat() - r + offset);
            mpath.close();
        }
        canvas.drawPath(mpath, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        final float loadSize = scale * 12.0f;
        final NumberFormat format = UnitFormat.instance.getForcePrecisionFormat();
        final String unit = UnitFormat.instance.getForceLengthUnit();
        // The label shows the absolute value, since the arrow's position already carries the sign.
        final String moment = format.format(UnitFormat.instance.toMomentUnit(Math.abs(magnitude)));
        canvas.drawText(moment + " " + unit, anchorl.getXFloat(), anchorl.getYFloat() - r - loadSize, paint);
        paint.setAlpha(255);
    }

    public Bounds getBounds(final ViewTransform viewControl) {
        Intrinsics.checkNotNull(viewControl);
        // Screen bottom-left and top-right of the last drawn square become the world corners
        // passed to Bounds.
        final Point2D lowerLeft = viewControl.toWorld(new Point2D(bounds.left, bounds.bottom));
        final Point2D upperRight = viewControl.toWorld(new Point2D(bounds.right, bounds.top));
        return new Bounds(lowerLeft.getX(), lowerLeft.getY(), upperRight.getX(), upperRight.getY());
    }

    public double distanceTo(final Point2D pt, final ViewTransform vc) {
        Intrinsics.checkNotNullParameter(pt, "pt");
        Intrinsics.checkNotNullParameter(vc, "vc");
        return vc.toScreen(this.getAnchor()).subtract(pt).length();
    }

    public final double getPosition() {
        return position;
    }

    public final int getElementId() {
        return elementId;
    }

    public final int getMomentId() {
        return momentId;
    }

    public final double getMagnitude() {
        return magnitude;
    }

    /**
     * Same id search as the hinge's: when no frame matches, it falls back to the last frame and
     * rebinds elementId.
     */
    public final FrameMember findElement() {
        FrameMember elem = (FrameMember) CollectionsKt.firstOrNull((List) UiHelper.getStash().getFrames(), (Function1) (new Function1<FrameMember, Boolean>() {
            @Override
            public Boolean invoke(final FrameMember it) {
                Intrinsics.checkNotNullParameter(it, "it");
                return it.getMemberId() == elementId;
            }
        }));
        if (elem == null) {
            elem = (FrameMember) CollectionsKt.last((List) UiHelper.getStash().getFrames());
            elementId = elem.getMemberId();
        }
        return elem;
    }

    /**
     * Start point plus direction scaled by the fraction and the length. Fraction 0.5 on a member
     * from (0,0) to (0,6) gives (0,3).
     */
    public final Point2D getAnchor() {
        final Member elem = this.findElement();
        return elem.getStartElement().getPoint().add(elem.getDirection().scale(position).scale(elem.getLength()));
    }

    public boolean isSelected() {
        return selected;
    }

    public String serialize() {
        // The field order matches the token indexes 1 to 4 that parse reads back.
        return "MOMENT," + momentId + "," + elementId + "," + position + "," + magnitude;
    }

    public final void setPosition(final double d) {
        position = d;
    }

    public final void setMagnitude(final double d) {
        magnitude = d;
    }

    public void setSelected(final boolean value) {
        selected = value;
    }

    @Override
    public String getText() {
        final FrameMember elem = this.findElement();
        final String nm = elem.getLabel();
        final String dst = UnitFormat.instance.getFourDecimalFormat().format(UnitFormat.instance.toLengthUnit(this.position * this.findElement().getLength()));
        // %.4G keeps four significant digits, e.g. 2.0 prints as 2.000, and values of 10000 or
        // more switch to scientific form.
        final String load = String.format("%.4G", Arrays.copyOf(new Object[] { UnitFormat.instance.toMomentUnit(this.magnitude) }, 1));
        Intrinsics.checkNotNullExpressionValue(load, "format(...)");
        return "MOMENT\nELEMENT: " + nm + "\nDISTANCE: " + dst + "\nLOAD: " + load + " " + UnitFormat.instance.getForceLengthUnit();
    }

    /**
     * Returns a zero vector unless the part belongs to this member, matched by label rather than
     * id, and the position lies within the part's range, its start excluded unless it is the
     * member start, so a moment on a hinge counts once. For example, a part from 0
     * to 1 on a member of length 10 with the moment at 0.3 gives distStart 3, distEnd 7 and a0 10.
     */
    public final NodeVector computeLoadEffect(final HingedMember part) throws CloneNotSupportedException {
        Intrinsics.checkNotNullParameter(part, "part");
        // Components 0 and 3 are set to zero; only 1, 2, 4 and 5 receive values below.
        final Vector result = new Vector(6);
        if (!Intrinsics.areEqual(part.getMember().getLabel(), this.findElement().getLabel())) {
            return new NodeVector(part.getStartIndex(), part.getEndIndex());
        }
        if ((part.getStartPosition() >= position && part.getStartPosition() != 0.0) || part.getEndPosition() < position) {
            return new NodeVector(part.getStartIndex(), part.getEndIndex());
        }
        // Here a0 is the part length in world units, and distStart and distEnd split it at the
        // moment.
        final double distStart = (position - part.getStartPosition()) * this.findElement().getLength();
        final double distEnd = (part.getEndPosition() - position) * this.findElement().getLength();
        final double a0 = distStart + distEnd;
        result.setComponent(0, 0.0);
        result.setComponent(3, 0.0);
        final double load = this.magnitude;
        double term2;
        double term1;
        // end moments of a point moment, depending on which end of the part is hinged
        if (part.getHingeState() == HingeState.NONE) {
            // With a = distStart, b = distEnd and L = a0, term1 is M·a(2L−3a)/L² and term2 is
            // M·b(2L−3b)/L². For M 10, L 10, a 3 and b 7, term1 is 3.3 and term2 is −0.7.
            final double twiceLength = 2 * a0;
            final double three = 3;
            final double lengthSquared = a0 * a0;
            term1 = load * distStart * (twiceLength - three * distStart) / lengthSquared;
            term2 = load * distEnd * (twiceLength - three * distEnd) / lengthSquared;
        }
        else if (part.getHingeState() == HingeState.END) {
            // Only term2 remains, (L²−3b²)M/(2L²). With the numbers above this is (100−147)·10/200
            // = −2.35.
            term2 = (a0 * a0 - distEnd * 3.0 * distEnd) * load / (2.0 * a0 * a0);
            term1 = 0.0;
        }
        else if (part.getHingeState() == HingeState.START) {
            // Only term1 remains, (L²−3a²)M/(2L²). With the numbers above this is (100−27)·10/200
            // = 3.65.
            term1 = (a0 * a0 - 3.0 * distStart * distStart) * load / (2.0 * a0 * a0);
            term2 = 0.0;
        }
        else {
            // Any other hinge state leaves both terms zero, so only the equal and opposite pair
            // below carries the moment.
            term1 = 0.0;
            term2 = 0.0;
        }
        // Components 1 and 4 are equal and opposite, (M + term1 + term2)/L in size. In the
        // HingeState.NONE example, (10 − 0.7 + 3.3)/10 = 1.26 gives −1.26 at 1 and 1.26 at 4.
        final double rya = -(load + term2 + term1) / a0;
        result.setComponent(1, -((term2 + term1 + load) / a0));
        // Both terms enter with flipped sign: term2 at component 2 and term1 at component 5.
        result.setComponent(2, -term2);
        result.setComponent(4, -rya);
        result.setComponent(5, -term1);
        return new NodeVector(part.getStartIndex(), part.getEndIndex(), result);
    }

    public final Diagram buildDiagram(final HingedMember part) {
        Intrinsics.checkNotNullParameter(part, "part");
        final Diagram result = new Diagram(part, DiagramType.YLOAD);
        if (!Intrinsics.areEqual(part.getMember().getLabel(), this.findElement().getLabel())) {
            return result;
        }
        if ((part.getStartPosition() >= position && part.getStartPosition() != 0.0) || part.getEndPosition() < position) {
            return result;
        }
        // Unlike computeLoadEffect, a0 here is the distance from the part start to the moment, not
        // the part length. A part starting at 0.2 on a 10-long member with the moment at 0.5 gives
        // 3.
        final double a0 = (position - part.getStartPosition()) * this.findElement().getLength();
        // An order −2 singularity term, the usual form of a concentrated couple, carrying the full
        // signed magnitude.
        result.getValues().add(new SingularityFunction(magnitude, a0, -2));
        return result;
    }

    public static final class MomentFactory {
        private MomentFactory() {
        }

        public final Moment parse(final String data) {
            Intrinsics.checkNotNullParameter(data, "data");
            // Token 0 is ignored. Fewer than five tokens raise IndexOutOfBoundsException, and
            // non-numeric fields raise NumberFormatException.
            final List tokens = StringsKt.split((CharSequence) data, new String[] { "," }, false, 0);
            return new Moment(Integer.parseInt((String) tokens.get(1)), Integer.parseInt((String) tokens.get(2)), Double.parseDouble((String) tokens.get(3)), Double.parseDouble((String) tokens.get(4)));
        }

        public MomentFactory(final DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
