/*
 * Represents a hinge placed partway along a frame member and draws it as a small circle. It is
 * stored as a member id plus a fraction of that member's length. Its world position is rebuilt
 * from the member's current start node and direction on every call, so drawing, bounds and label
 * text follow node edits. serialize writes one comma-separated line, and the nested factory's
 * parse rebuilds it through the constructor that takes an explicit id. The two-argument
 * constructor instead derives a new id from the hinges already in the shared stash.
 */
package app.structure;

import app.colors.PaintStyles;
import app.colors.ScaleHolder;
import app.colors.UiHelper;
import app.view.LabeledDrawable;
import app.view.UnitFormat;
import app.view.ViewTransform;
import geometry.Point2D;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class InternalHinge implements LabeledDrawable {
    /**
     * Read once when the class loads; the drawn circle radius is eight times this value.
     */
    private static final float scale = ScaleHolder.instance.getScale();
    private boolean selected;
    private final int hingeId;
    private int elementId;
    /**
     * Fraction of the member length from its start node: 0 sits at the start, 1 at the end.
     */
    private double distance;
    private int index;

    public static final HingeFactory factory = new HingeFactory(null);

    public InternalHinge(final int hingeId, final int elementId, final double distance) {
        this.hingeId = hingeId;
        this.elementId = elementId;
        this.distance = distance;
    }

    @Override
    public void draw(final Canvas canvas, final ViewTransform viewControl) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(viewControl, "viewControl");
        final Point2D pt = viewControl.toScreen(getPosition());
        final Paint paint = isSelected() ? PaintStyles.instance.getSelectedPaint() : PaintStyles.instance.getDefaultPaint();
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(pt.getXFloat(), pt.getYFloat(), scale * 8f, paint);
    }

    /**
     * Bounds collapse to the hinge's single world point, and the view transform is not consulted.
     */
    public Bounds getBounds(final ViewTransform viewControl) {
        return new Bounds(getPosition());
    }

    public final double getDistance() {
        return distance;
    }

    public final int getElementId() {
        return elementId;
    }

    public final int getHingeId() {
        return hingeId;
    }

    /**
     * Searches the stash's frames by id on each call. If none matches, the last frame is used and
     * elementId is rebound to it, so later lookups hit directly. With no frames at all, last()
     * throws NoSuchElementException.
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

    public final int getIndex() {
        return index;
    }

    /**
     * Start point plus unit direction times length times the fraction. Example: a member from
     * (0,0) to (4,3) has length 5 and direction (0.8,0.6), so distance 0.4 gives (1.6,1.2).
     */
    public final Point2D getPosition() {
        final Member elem = this.findElement();
        return elem.getStartElement().getPoint().add(elem.getDirection().scale(elem.getLength()).scale(distance));
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The field order matches the token indexes 1 to 3 that parse reads back.
     */
    public String serialize() {
        return "IH," + hingeId + "," + elementId + "," + distance;
    }

    public final void setDistance(final double d) {
        distance = d;
    }

    public final void setIndex(final int index) {
        this.index = index;
    }

    public void setSelected(final boolean value) {
        selected = value;
    }

    /**
     * An empty stash yields id 0; ids 0, 3 and 1 in any order yield 4. Each stash entry is cast to
     * InternalHinge, so the list must hold only hinges.
     */
    public InternalHinge(final int elementId, final double distance) {
        if (UiHelper.getStash().getHinges().isEmpty()) {
            hingeId = 0;
        }
        else {
            // new id is one above the highest existing hinge id
            final Iterator iterator = UiHelper.getStash().getHinges().iterator();
            if (!iterator.hasNext()) {
                throw new NoSuchElementException();
            }
            Object maxHinge = iterator.next();
            if (iterator.hasNext()) {
                int maxId = ((InternalHinge) maxHinge).hingeId;
                do {
                    final Object next = iterator.next();
                    final int id = ((InternalHinge) next).hingeId;
                    if (maxId < id) {
                        maxHinge = next;
                        maxId = id;
                    }
                } while (iterator.hasNext());
            }
            hingeId = ((InternalHinge) maxHinge).hingeId + 1;
        }
        this.elementId = elementId;
        this.distance = distance;
    }

    @Override
    public String getText() {
        final Member elem = this.findElement();
        final String nm = elem.getLabel();
        // Turns the fraction back into a length along the member before unit conversion; 0.25 on
        // an 8-long member gives 2.
        final String dst = UnitFormat.instance.getFourDecimalFormat().format(UnitFormat.instance.toLengthUnit(this.distance * this.findElement().getLength()));
        return "INTERNAL HINGE\nMember: " + nm + "\nDistance: " + dst + UnitFormat.instance.getLengthUnit();
    }

    public static final class HingeFactory {
        private HingeFactory() {
        }

        /**
         * Token 0 is ignored. Fewer than four tokens raise IndexOutOfBoundsException, and
         * non-numeric fields raise NumberFormatException.
         */
        public final InternalHinge parse(final String data) {
            Intrinsics.checkNotNullParameter(data, "data");
            final List tokens = StringsKt.split((CharSequence) data, new String[] { "," }, false, 0);
            return new InternalHinge(Integer.parseInt((String) tokens.get(1)), Integer.parseInt((String) tokens.get(2)), Double.parseDouble((String) tokens.get(3)));
        }

        public HingeFactory(final DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
