/*
 * Keeps one editable structure in separate lists and draws it as one Drawable: nodes, frame and
 * truss members, supports, sections, internal hinges, node loads, point loads, moments and
 * distributed loads. Text records of comma-separated fields with a leading tag feed loadElements
 * and removeElements. The next...Id methods give each new element the highest existing id plus
 * one. findSelectedItem picks the current selection, and deleteSelectedItem wraps it in an undo
 * action run by the UndoManager. draw and getBounds walk the lists in a fixed order, and solving
 * runs on a new thread through a static solver choice and a static listener that every instance
 * shares.
 */
package app.structure;

import android.graphics.Canvas;

import app.colors.Constants;
import app.colors.UiHelper;
import app.sections.Section;
import app.undo.DeleteLineAction;
import app.undo.DeletePointAction;
import app.undo.NodeGroupAction;
import app.undo.RemoveJointAction;
import app.undo.RemoveLabelAction;
import app.undo.RestoreElementAction;
import app.undo.RestoreLinkAction;
import app.undo.RestorePathAction;
import app.view.Drawable;
import app.view.LabeledDrawable;
import app.view.UndoManager;
import app.view.ViewTransform;

import diagram.DiagramType;
import diagram.EquilibriumSolver;
import diagram.FrameSolver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;

import kotlin.text.StringsKt;

import kotlin.collections.CollectionsKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;

/**
 * Holds every element of one structure in separate lists. Nodes and members are referenced by
 * integer id, and supports by node id. Tag strings such as "NODE" and "FRAME_ELEM" link the
 * loader and the remover.
 */
public final class StructureModel implements Drawable {
    /**
     * Forwards to the static codeMode flag and update listener, so the solver choice and the
     * result callback are shared by every StructureModel rather than held per instance.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * The four force range fields are only stored and read through their setters and getters;
     * nothing in this class computes them.
     */
    private double maxTension;
    private double minTension;
    private double maxCompression;
    private double minCompression;
    /**
     * Only stored and returned here; no method in this class reads it to decide anything.
     */
    private boolean dirty;
    /**
     * When not null it is drawn after every element list in draw, so it appears on top of the
     * whole structure.
     */
    private Drawable overlay;
    /**
     * notifyListener does not write this flag; the solver's result goes to the update listener,
     * and the flag changes only through setSolved.
     */
    private boolean solved;
    private boolean dragging;
    /**
     * Default listener that ignores the solve result; it is static, so replacing it through
     * setUpdateListener affects every instance.
     */
    private static Function1 updateListener = solved -> StructureModel.unitResult((Boolean) solved);
    /**
     * Chooses the solver in notifyListener: true uses EquilibriumSolver, false uses FrameSolver.
     */
    private static boolean codeMode;
    private String name = "Structure1";
    /**
     * Receives the actions built by deleteSelectedItem; setName clears it together with the
     * element lists.
     */
    private final UndoManager undoStack = new UndoManager();
    /**
     * The getters return these lists themselves, so a caller that adds to or removes from a
     * returned list changes the model directly.
     */
    private final ArrayList<Node> nodes = new ArrayList<>();
    private final ArrayList<FrameMember> frames = new ArrayList<>();
    private final ArrayList<TrussMember> trusses = new ArrayList<>();
    private final ArrayList<Support> supports = new ArrayList<>();
    private final ArrayList<Section> sections = new ArrayList<>();
    private final ArrayList<InternalHinge> hinges = new ArrayList<>();
    private final ArrayList<NodeLoad> nodeLoads = new ArrayList<>();
    private final ArrayList<PointLoad> pointLoads = new ArrayList<>();
    private final ArrayList<Moment> moments = new ArrayList<>();
    private final ArrayList<DistributedLoad> distributedLoads = new ArrayList<>();

    /**
     * Each matcher parses field 1 of a split record as an int and compares it with the element's
     * id. A non-numeric field throws NumberFormatException, and a record with only a tag fails at
     * get(1). The parse is repeated for every element compared.
     */
    private static final boolean matchesMoment(List list, Moment it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getMomentId() == Integer.parseInt((String) list.get(1));
    }

    public static final boolean getCodeMode() {
        return codeMode;
    }

    public static final void setCodeMode(boolean codeMode) {
        StructureModel.codeMode = codeMode;
    }

    /**
     * Unlike the Companion's setter, this one does not check the listener for null before storing
     * it.
     */
    public static final void setUpdateListener(Function1 listener) {
        updateListener = listener;
    }

    private static final boolean matchesNode(List list, Node it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getId() == Integer.parseInt((String) list.get(1));
    }

    private static final boolean matchesFrame(List list, FrameMember it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getMemberId() == Integer.parseInt((String) list.get(1));
    }

    private static final boolean matchesTruss(List list, TrussMember it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getMemberId() == Integer.parseInt((String) list.get(1));
    }

    private static final boolean matchesHinge(List list, InternalHinge it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getHingeId() == Integer.parseInt((String) list.get(1));
    }

    /**
     * Compares getLoadId() against field 1. nextNodeLoadId numbers
     * node loads by that same value.
     */
    private static final boolean matchesNodeLoad(List list, NodeLoad it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getLoadId() == Integer.parseInt((String) list.get(1));
    }

    /**
     * Like node loads, point loads are matched on getLoadId(), the same value nextPointLoadId
     * uses.
     */
    private static final boolean matchesPointLoad(List list, PointLoad it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getLoadId() == Integer.parseInt((String) list.get(1));
    }

    private static final boolean matchesDistributedLoad(List list, DistributedLoad it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getLoadId() == Integer.parseInt((String) list.get(1));
    }

    /**
     * Runs the solver chosen by codeMode and passes its boolean result to the current listener.
     * The listener is called on whichever thread runs this method, which is the new thread when
     * started from solveInBackground.
     */
    private static final void notifyListener() {
        boolean solved;
        if (codeMode) {
            solved = EquilibriumSolver.INSTANCE.solve();
        } else {
            solved = FrameSolver.instance.solve();
        }
        updateListener.invoke(Boolean.valueOf(solved));
    }

    /**
     * Ignores its argument; it only gives the default listener the Unit return value that
     * Function1 needs.
     */
    private static final Unit unitResult(boolean it) {
        return Unit.INSTANCE;
    }

    /**
     * Removes the first support at that node id. Does nothing when the node has none.
     */
    public final void removeSupport(int nodeId) {
        // When the node has no support, findSupport returns null, and removing null from the list
        // finds nothing to remove.
        TypeIntrinsics.asMutableCollection(this.supports).remove(findSupport(nodeId));
    }

    /**
     * Renaming starts an empty structure. All element lists and the undo history are cleared, so
     * undo cannot reach anything from before the rename. The force ranges, solved and dirty
     * flags are left as they are.
     */
    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.nodes.clear();
        this.frames.clear();
        this.trusses.clear();
        this.hinges.clear();
        this.sections.clear();
        this.nodeLoads.clear();
        this.supports.clear();
        this.pointLoads.clear();
        this.moments.clear();
        this.distributedLoads.clear();
        this.undoStack.clear();
    }

    /**
     * Adds one element for each record and never checks for an existing id, so loading the same
     * record twice gives two elements with the same id. If a record fails to parse, the exception
     * stops the loop and the records before it stay added.
     */
    public final void loadElements(ArrayList data) {
        Intrinsics.checkNotNullParameter(data, "data");
        Iterator it = data.iterator();
        Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
        while (it.hasNext()) {
            Object next = it.next();
            Intrinsics.checkNotNullExpressionValue(next, "next(...)");
            String str = (String) next;
            // Splits on every comma with no limit, so a line with no comma gives a one-field list
            // and only its tag is read.
            List fields = StringsKt.split(str, new String[]{","}, false, 0);
            String tag = (String) fields.get(0);
            switch (tag) {
                case "TRUSS_ELEM":
                    // Truss and frame records are parsed here: fields 1 to 3 must be ints and
                    // field 4 is kept as text. Every other tag except NODE hands the whole line to
                    // its own parser.
                    this.trusses.add(new TrussMember(Integer.parseInt((String) fields.get(1)), Integer.parseInt((String) fields.get(2)), Integer.parseInt((String) fields.get(3)), (String) fields.get(4)));
                    break;
                case "NODE_LOAD":
                    this.nodeLoads.add(NodeLoad.FACTORY.parse(str));
                    break;
                case "SUPPORT":
                    this.supports.add(Support.factory.parse(str));
                    break;
                case "DISTRIBUTED_LOAD":
                    this.distributedLoads.add(DistributedLoad.Companion.parse(str));
                    break;
                case "IH":
                    this.hinges.add(InternalHinge.factory.parse(str));
                    break;
                case "NODE":
                    // For example, "NODE,2,1.5,3.0" adds a Node with id 2 and coordinates 1.5 and
                    // 3.0.
                    this.nodes.add(new Node(Integer.parseInt((String) fields.get(1)), Double.parseDouble((String) fields.get(2)), Double.parseDouble((String) fields.get(3))));
                    break;
                case "MOMENT":
                    this.moments.add(Moment.factory.parse(str));
                    break;
                case "POINT_LOAD":
                    this.pointLoads.add(PointLoad.FACTORY.parse(str));
                    break;
                case "FRAME_ELEM":
                    this.frames.add(new FrameMember(Integer.parseInt((String) fields.get(1)), Integer.parseInt((String) fields.get(2)), Integer.parseInt((String) fields.get(3)), (String) fields.get(4)));
                    break;
                // Records with an unknown tag are skipped without error.
                default:
                    break;
            }
        }
    }

    /**
     * Clears the same eight flags that findSelectedItem checks. Frame and truss members count as
     * selected through their highlight flag, and supports and sections are not touched.
     */
    public final void clearSelection() {
        for (Object node : this.nodes) {
            ((Node) node).setSelected(false);
        }
        for (Object frameMember : this.frames) {
            ((FrameMember) frameMember).setHighlighted(false);
        }
        for (Object trussMember : this.trusses) {
            ((TrussMember) trussMember).setHighlighted(false);
        }
        for (Object internalHinge : this.hinges) {
            ((InternalHinge) internalHinge).setSelected(false);
        }
        for (Object nodeLoad : this.nodeLoads) {
            ((NodeLoad) nodeLoad).setSelected(false);
        }
        for (Object pointLoad : this.pointLoads) {
            ((PointLoad) pointLoad).setSelected(false);
        }
        for (Object moment : this.moments) {
            ((Moment) moment).setSelected(false);
        }
        for (Object distributedLoad : this.distributedLoads) {
            ((DistributedLoad) distributedLoad).setSelected(false);
        }
    }

    public final DiagramType getActiveDiagram() {
        // The choice is kept in preferences under "ActiveDiagram" and defaults to "MOMENT".
        // valueOf throws IllegalArgumentException when the stored text is not the name of a
        // DiagramType constant.
        String string = UiHelper.getPreferences().getString("ActiveDiagram", "MOMENT");
        Intrinsics.checkNotNull(string);
        return DiagramType.valueOf(string);
    }

    public final UndoManager getUndoStack() {
        return this.undoStack;
    }

    public final ArrayList<DistributedLoad> getDistributedLoads() {
        return this.distributedLoads;
    }

    public final boolean isDirty() {
        return this.dirty;
    }

    /**
     * Checks the lists in a fixed priority order and returns the first selected element of the
     * first list that has one: nodes, frame members, truss members, distributed loads, hinges,
     * node loads, point loads, then moments. If a node and a moment are both selected, the node is
     * returned.
     */
    public final LabeledDrawable findSelectedItem() {
        Object next;
        Object next2;
        Object next3;
        Object next4;
        Object next5;
        Object next6;
        Object next7;
        Iterator it = this.nodes.iterator();
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            }
            next = it.next();
            if (((Node) next).isSelected()) {
                break;
            }
        }
        Node node = (Node) next;
        if (node != null) {
            return node;
        }
        Iterator it2 = this.frames.iterator();
        while (true) {
            if (!it2.hasNext()) {
                next2 = null;
                break;
            }
            next2 = it2.next();
            // Members are tested on their highlight flag rather than a selected flag.
            if (((FrameMember) next2).isHighlighted()) {
                break;
            }
        }
        FrameMember frameMember = (FrameMember) next2;
        if (frameMember != null) {
            return frameMember;
        }
        Iterator it3 = this.trusses.iterator();
        while (true) {
            if (!it3.hasNext()) {
                next3 = null;
                break;
            }
            next3 = it3.next();
            if (((TrussMember) next3).isHighlighted()) {
                break;
            }
        }
        TrussMember trussMember = (TrussMember) next3;
        if (trussMember != null) {
            return trussMember;
        }
        Iterator it4 = this.distributedLoads.iterator();
        while (true) {
            if (!it4.hasNext()) {
                next4 = null;
                break;
            }
            next4 = it4.next();
            if (((DistributedLoad) next4).isSelected()) {
                break;
            }
        }
        DistributedLoad distributedLoad = (DistributedLoad) next4;
        if (distributedLoad != null) {
            return distributedLoad;
        }
        Iterator it5 = this.hinges.iterator();
        while (true) {
            if (!it5.hasNext()) {
                next5 = null;
                break;
            }
            next5 = it5.next();
            if (((InternalHinge) next5).isSelected()) {
                break;
            }
        }
        InternalHinge internalHinge = (InternalHinge) next5;
        if (internalHinge != null) {
            return internalHinge;
        }
        Iterator it6 = this.nodeLoads.iterator();
        while (true) {
            if (!it6.hasNext()) {
                next6 = null;
                break;
            }
            next6 = it6.next();
            if (((NodeLoad) next6).isSelected()) {
                break;
            }
        }
        NodeLoad nodeLoad = (NodeLoad) next6;
        if (nodeLoad != null) {
            return nodeLoad;
        }
        Iterator it7 = this.pointLoads.iterator();
        while (true) {
            if (!it7.hasNext()) {
                next7 = null;
                break;
            }
            next7 = it7.next();
            if (((PointLoad) next7).isSelected()) {
                break;
            }
        }
        PointLoad pointLoad = (PointLoad) next7;
        if (pointLoad != null) {
            return pointLoad;
        }
        Iterator it8 = this.moments.iterator();
        while (true) {
            if (!it8.hasNext()) {
                // Reached only when nothing in any of the eight lists is selected.
                return null;
            }
            Object next8 = it8.next();
            if (((Moment) next8).isSelected()) {
                return (LabeledDrawable) next8;
            }
        }
    }

    public final ArrayList<FrameMember> getFrames() {
        return this.frames;
    }

    public final ArrayList<InternalHinge> getHinges() {
        return this.hinges;
    }

    public final double getMaxCompression() {
        return this.maxCompression;
    }

    /**
     * Returns the largest absolute value among the start and end loads of all distributed loads.
     * For example, loads (-8, 2) and (3, 6) give 8 and 6 per load, so the result is 8.
     */
    public final double getMaxLoadMagnitude() {
        Object next;
        Iterator it = this.distributedLoads.iterator();
        if (it.hasNext()) {
            Object next2 = it.next();
            double max = Math.max(Math.abs(((DistributedLoad) next2).getStartLoad()), Math.abs(((DistributedLoad) next2).getEndLoad()));
            while (it.hasNext()) {
                Object next3 = it.next();
                double max2 = Math.max(Math.abs(((DistributedLoad) next3).getStartLoad()), Math.abs(((DistributedLoad) next3).getEndLoad()));
                // The comparison is strict, so on a tie the earlier load is kept; either way the
                // value returned is the same.
                if (Double.compare(max, max2) < 0) {
                    next2 = next3;
                    max = max2;
                }
            }
            next = next2;
        } else {
            next = null;
        }
        DistributedLoad distributedLoad = (DistributedLoad) next;
        if (distributedLoad == null) {
            // With no distributed loads, 5.0 is returned instead of 0.
            return 5.0d;
        }
        return Math.max(Math.abs(distributedLoad.getStartLoad()), Math.abs(distributedLoad.getEndLoad()));
    }

    public final double getMaxTension() {
        return this.maxTension;
    }

    public final double getMinCompression() {
        return this.minCompression;
    }

    public final double getMinTension() {
        return this.minTension;
    }

    public final ArrayList<Moment> getMoments() {
        return this.moments;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Each next...Id method returns the largest current id plus one, and 0 when the list is empty.
     * For ids 0, 4 and 2 it returns 5, so gaps left by deletions are never filled.
     */
    public final int nextDistributedLoadId() {
        Comparable it;
        Iterator it2 = this.distributedLoads.iterator();
        if (it2.hasNext()) {
            it = (Comparable) ((DistributedLoad) it2.next()).getLoadId();
            while (it2.hasNext()) {
                Comparable comparable = (Comparable) ((DistributedLoad) it2.next()).getLoadId();
                if (it.compareTo(comparable) < 0) {
                    it = comparable;
                }
            }
        } else {
            it = null;
        }
        Integer num = (Integer) it;
        // The -1 fallback makes an empty list start numbering at 0.
        return (num != null ? num.intValue() : -1) + 1;
    }

    /**
     * Frame member ids are counted only against other frames; truss ids come from nextTrussId, so
     * the two sequences can overlap.
     */
    public final int nextFrameId() {
        Comparable it;
        Iterator it2 = this.frames.iterator();
        if (it2.hasNext()) {
            it = (Comparable) ((FrameMember) it2.next()).getMemberId();
            while (it2.hasNext()) {
                Comparable comparable = (Comparable) ((FrameMember) it2.next()).getMemberId();
                if (it.compareTo(comparable) < 0) {
                    it = comparable;
                }
            }
        } else {
            it = null;
        }
        Integer num = (Integer) it;
        return (num != null ? num.intValue() : -1) + 1;
    }

    public final int nextMomentId() {
        Comparable it;
        Iterator it2 = this.moments.iterator();
        if (it2.hasNext()) {
            it = (Comparable) ((Moment) it2.next()).getMomentId();
            while (it2.hasNext()) {
                Comparable comparable = (Comparable) ((Moment) it2.next()).getMomentId();
                if (it.compareTo(comparable) < 0) {
                    it = comparable;
                }
            }
        } else {
            it = null;
        }
        Integer num = (Integer) it;
        return (num != null ? num.intValue() : -1) + 1;
    }

    /**
     * Node ids follow the same max-plus-one rule as the other id methods.
     */
    public final int nextNodeId() {
        Comparable it;
        Iterator it2 = this.nodes.iterator();
        if (it2.hasNext()) {
            it = (Comparable) ((Node) it2.next()).getId();
            while (it2.hasNext()) {
                Comparable comparable = (Comparable) ((Node) it2.next()).getId();
                if (it.compareTo(comparable) < 0) {
                    it = comparable;
                }
            }
        } else {
            it = null;
        }
        Integer num = (Integer) it;
        return (num != null ? num.intValue() : -1) + 1;
    }

    @Override
    public void draw(Canvas canvas, ViewTransform viewControl) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(viewControl, "viewControl");
        // Elements that depend on nodes or frame members cannot exist without them
        if (this.nodes.isEmpty()) {
            this.frames.clear();
            this.trusses.clear();
            this.supports.clear();
            this.nodeLoads.clear();
        }
        // This check runs after the node check, so an empty node list also empties point loads,
        // distributed loads, moments and hinges in the same call.
        if (this.frames.isEmpty()) {
            this.pointLoads.clear();
            this.distributedLoads.clear();
            this.moments.clear();
            this.hinges.clear();
        }
        // Later lists are drawn over earlier ones: nodes appear above members, supports, hinges
        // and node loads, and point loads, moments and distributed loads appear above nodes.
        Iterator it = this.frames.iterator();
        while (it.hasNext()) {
            ((FrameMember) it.next()).draw(canvas, viewControl);
        }
        Iterator it2 = this.trusses.iterator();
        while (it2.hasNext()) {
            ((TrussMember) it2.next()).draw(canvas, viewControl);
        }
        Iterator it3 = this.supports.iterator();
        while (it3.hasNext()) {
            ((Support) it3.next()).draw(canvas, viewControl);
        }
        Iterator it4 = this.hinges.iterator();
        while (it4.hasNext()) {
            ((InternalHinge) it4.next()).draw(canvas, viewControl);
        }
        Iterator it5 = this.nodeLoads.iterator();
        while (it5.hasNext()) {
            ((NodeLoad) it5.next()).draw(canvas, viewControl);
        }
        Iterator it6 = this.nodes.iterator();
        while (it6.hasNext()) {
            ((Node) it6.next()).draw(canvas, viewControl);
        }
        Iterator it7 = this.pointLoads.iterator();
        while (it7.hasNext()) {
            ((PointLoad) it7.next()).draw(canvas, viewControl);
        }
        Iterator it8 = this.moments.iterator();
        while (it8.hasNext()) {
            ((Moment) it8.next()).draw(canvas, viewControl);
        }
        Iterator it9 = this.distributedLoads.iterator();
        while (it9.hasNext()) {
            ((DistributedLoad) it9.next()).draw(canvas, viewControl);
        }
        // The overlay is drawn last so it sits on top of every element.
        Drawable drawable = this.overlay;
        if (drawable != null) {
            drawable.draw(canvas, viewControl);
        }
    }

    /**
     * Numbered by getLoadId(), the value removeElements matches node loads on.
     */
    public final int nextNodeLoadId() {
        Comparable it;
        Iterator it2 = this.nodeLoads.iterator();
        if (it2.hasNext()) {
            it = (Comparable) ((NodeLoad) it2.next()).getLoadId();
            while (it2.hasNext()) {
                Comparable comparable = (Comparable) ((NodeLoad) it2.next()).getLoadId();
                if (it.compareTo(comparable) < 0) {
                    it = comparable;
                }
            }
        } else {
            it = null;
        }
        Integer num = (Integer) it;
        // The same max-plus-one rule applies, so a deleted load's id is reused only when it was
        // the highest one.
        return (num != null ? num.intValue() : -1) + 1;
    }

    /**
     * Numbered by getLoadId(), the value removeElements matches point loads on.
     */
    public final int nextPointLoadId() {
        Comparable it;
        Iterator it2 = this.pointLoads.iterator();
        if (it2.hasNext()) {
            it = (Comparable) ((PointLoad) it2.next()).getLoadId();
            while (it2.hasNext()) {
                Comparable comparable = (Comparable) ((PointLoad) it2.next()).getLoadId();
                if (it.compareTo(comparable) < 0) {
                    it = comparable;
                }
            }
        } else {
            it = null;
        }
        Integer num = (Integer) it;
        return (num != null ? num.intValue() : -1) + 1;
    }

    /**
     * Tries "SECTION 1", "SECTION 2" and so on, and returns the first name that no section already
     * uses. With sections "Section 1" and "SECTION 3", it returns "SECTION 2". Each candidate
     * scans the whole list again.
     */
    public final String nextSectionName() {
        int i = 1;
        while (true) {
            String candidate = "SECTION " + i;
            i++;
            boolean taken = false;
            // With an empty section list the scan is skipped and "SECTION 1" is returned at once.
            if (Objects.isNull(this.sections) || !this.sections.isEmpty()) {
                Iterator it = this.sections.iterator();
                while (it.hasNext()) {
                    // The comparison ignores case, so "section 1" also counts as taken.
                    if (StringsKt.equals(((Section) it.next()).getName(), candidate, true)) {
                        taken = true;
                        break;
                    }
                }
            }
            if (!taken) {
                return candidate;
            }
        }
    }

    /**
     * Truss ids follow the same rule and are numbered apart from frame ids.
     */
    public final int nextTrussId() {
        Comparable it;
        Iterator it2 = this.trusses.iterator();
        if (it2.hasNext()) {
            it = (Comparable) ((TrussMember) it2.next()).getMemberId();
            while (it2.hasNext()) {
                Comparable comparable = (Comparable) ((TrussMember) it2.next()).getMemberId();
                if (it.compareTo(comparable) < 0) {
                    it = comparable;
                }
            }
        } else {
            it = null;
        }
        Integer num = (Integer) it;
        return (num != null ? num.intValue() : -1) + 1;
    }

    public final ArrayList<NodeLoad> getNodeLoads() {
        return this.nodeLoads;
    }

    public final ArrayList<Node> getNodes() {
        return this.nodes;
    }

    public final ArrayList<PointLoad> getPointLoads() {
        return this.pointLoads;
    }

    public final ArrayList<Section> getSections() {
        return this.sections;
    }

    public final boolean isSolved() {
        return this.solved;
    }

    /**
     * Returns the first support whose node id matches, or null.
     */
    public final Support findSupport(int nodeId) {
        Object obj;
        Iterator it = this.supports.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            if (((Support) obj).getNodeId() == nodeId) {
                break;
            }
        }
        return (Support) obj;
    }

    public final ArrayList<Support> getSupports() {
        return this.supports;
    }

    public final ArrayList<TrussMember> getTrusses() {
        return this.trusses;
    }

    public final void solveInBackground() {
        // Each call starts a new thread, and nothing here waits for or orders earlier solves, so
        // two quick calls can run their solvers at the same time.
        new Thread(() -> notifyListener()).start();
    }

    public final boolean isTrussActive() {
        // The truss mode depends on the type of the current scale in Constants.ScaleHolder and is
        // not stored in this model.
        return Intrinsics.areEqual(Constants.ScaleHolder.getCurrent().getType(), "TRUSS");
    }

    public final void setActiveDiagram(DiagramType value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // SharedPreferences.apply changes the in-memory value at once and writes it to disk in the
        // background, so getActiveDiagram sees the new value straight away.
        UiHelper.getPreferences().edit().putString("ActiveDiagram", value.toString()).apply();
    }

    public final void setSupport(int nodeId, SupportType type, double angle) {
        Intrinsics.checkNotNullParameter(type, "type");
        // Removing the first support at the node before adding keeps one support per node on this
        // path; a node that was loaded with two supports keeps the second one.
        removeSupport(nodeId);
        switch (type) {
            case FIXED:
                // Only the roller takes the angle argument; the other support types ignore it.
                this.supports.add(new FixedSupport(nodeId, 0.0d, 0.0d, 0.0d, 14, null));
                return;
            case HINGE:
                this.supports.add(new HingeSupport(nodeId, 0.0d, 0.0d, 6, null));
                return;
            case ROLLER:
                this.supports.add(new RollerSupport(nodeId, angle, 0.0d, 0.0d, 12, null));
                return;
            case ROTATION_LOCK:
                this.supports.add(new RotationLockSupport(nodeId, 0.0d, 2, null));
                return;
            default:
                // Any SupportType value not listed above throws instead of adding a support.
                throw new NoWhenBranchMatchedException();
        }
    }

    public final void deleteSelectedItem() {
        // The undo action is chosen by the selected element's type, using the same priority order
        // as findSelectedItem. Frame and truss members are passed by member id, and the other
        // types are passed as the element itself.
        LabeledDrawable findSelectedItem = findSelectedItem();
        if (findSelectedItem instanceof Node) {
            this.undoStack.execute(new NodeGroupAction((Node) findSelectedItem));
            return;
        }
        if (findSelectedItem instanceof FrameMember) {
            this.undoStack.execute(new RestoreElementAction(((FrameMember) findSelectedItem).getMemberId()));
            return;
        }
        if (findSelectedItem instanceof TrussMember) {
            this.undoStack.execute(new RemoveLabelAction(((TrussMember) findSelectedItem).getMemberId()));
            return;
        }
        if (findSelectedItem instanceof InternalHinge) {
            this.undoStack.execute(new DeletePointAction((InternalHinge) findSelectedItem));
            return;
        }
        if (findSelectedItem instanceof NodeLoad) {
            this.undoStack.execute(new RestoreLinkAction((NodeLoad) findSelectedItem));
            return;
        }
        if (findSelectedItem instanceof PointLoad) {
            this.undoStack.execute(new RestorePathAction((PointLoad) findSelectedItem));
            return;
        }
        if (findSelectedItem instanceof Moment) {
            this.undoStack.execute(new DeleteLineAction((Moment) findSelectedItem));
        } else if (findSelectedItem instanceof DistributedLoad) {
            // When nothing is selected, findSelectedItem returns null, none of the instanceof
            // tests match, and nothing is executed.
            this.undoStack.execute(new RemoveJointAction((DistributedLoad) findSelectedItem));
        }
    }

    public final void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public Bounds getBounds(ViewTransform viewControl) {
        // Bounds start from the first node and grow to include every element
        Node firstNode = (Node) CollectionsKt.firstOrNull(this.nodes);
        if (firstNode == null) {
            return null;
        }
        // If the first node has no bounds, the whole structure has none, even when other elements
        // would have bounds.
        Bounds bounds = firstNode.getBounds(viewControl);
        if (bounds == null) {
            return null;
        }
        Iterator it = this.frames.iterator();
        while (it.hasNext()) {
            bounds.include(((FrameMember) it.next()).getBounds(viewControl));
        }
        Iterator it2 = this.trusses.iterator();
        while (it2.hasNext()) {
            bounds.include(((TrussMember) it2.next()).getBounds(viewControl));
        }
        Iterator it3 = this.supports.iterator();
        while (it3.hasNext()) {
            bounds.include(((Support) it3.next()).getBounds(viewControl));
        }
        Iterator it4 = this.hinges.iterator();
        while (it4.hasNext()) {
            bounds.include(((InternalHinge) it4.next()).getBounds(viewControl));
        }
        Iterator it5 = this.nodeLoads.iterator();
        while (it5.hasNext()) {
            // Node loads and point loads contribute their hit areas rather than drawn bounds, and
            // distributed loads use buildHitArea.
            bounds.include(((NodeLoad) it5.next()).getHitArea(viewControl));
        }
        Iterator it6 = this.nodes.iterator();
        while (it6.hasNext()) {
            bounds.include(((Node) it6.next()).getBounds(viewControl));
        }
        Iterator it7 = this.pointLoads.iterator();
        while (it7.hasNext()) {
            bounds.include(((PointLoad) it7.next()).getHitArea(viewControl));
        }
        Iterator it8 = this.moments.iterator();
        while (it8.hasNext()) {
            bounds.include(((Moment) it8.next()).getBounds(viewControl));
        }
        Iterator it9 = this.distributedLoads.iterator();
        while (it9.hasNext()) {
            bounds.include(((DistributedLoad) it9.next()).buildHitArea(viewControl));
        }
        return bounds;
    }

    public final void setMaxCompression(double maxCompression) {
        this.maxCompression = maxCompression;
    }

    /**
     * Returns the first node with that id, or null. Duplicate ids from loadElements make later
     * nodes with the same id unreachable here.
     */
    public final Node findNode(int nodeId) {
        Object obj;
        Iterator it = this.nodes.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            if (((Node) obj).getId() == nodeId) {
                break;
            }
        }
        return (Node) obj;
    }

    public final void setMaxTension(double maxTension) {
        this.maxTension = maxTension;
    }

    public final void setMinCompression(double minCompression) {
        this.minCompression = minCompression;
    }

    /**
     * Removes the elements named by comma-separated records, using the same tags as loadElements.
     * Field 1 is the id to match. For SUPPORT, field 2 is the node id. Every element with a
     * matching id is removed, not only the first. Records with no match change nothing, and
     * unknown tags are skipped.
     */
    public final void removeElements(ArrayList data) {
        Intrinsics.checkNotNullParameter(data, "data");
        // All records are split before any removal. Ids are parsed in the second loop, so a
        // malformed record throws after the records before it have already been removed.
        List<List> splitRecords = new ArrayList(CollectionsKt.collectionSizeOrDefault(data, 10));
        for (Object record : data) {
            splitRecords.add(StringsKt.split((String) record, new String[]{","}, false, 0));
        }
        for (List<String> fields : splitRecords) {
            String tag = fields.get(0);
            switch (tag) {
                case "TRUSS_ELEM":
                    // CollectionsKt.removeAll removes every element the predicate matches, so
                    // duplicated ids are all removed.
                    CollectionsKt.removeAll(this.trusses, truss -> matchesTruss(fields, (TrussMember) truss));
                    continue;
                case "NODE_LOAD":
                    CollectionsKt.removeAll(this.nodeLoads, nodeLoad -> matchesNodeLoad(fields, (NodeLoad) nodeLoad));
                    continue;
                case "SUPPORT":
                    // Supports are found by node id, not by an id of their own, so this reads field 2 where the
                    // other tags read field 1.
                    removeSupport(Integer.parseInt(fields.get(2)));
                    break;
                case "DISTRIBUTED_LOAD":
                    CollectionsKt.removeAll(this.distributedLoads, distributedLoad -> matchesDistributedLoad(fields, (DistributedLoad) distributedLoad));
                    continue;
                case "IH":
                    CollectionsKt.removeAll(this.hinges, hinge -> matchesHinge(fields, (InternalHinge) hinge));
                    continue;
                case "NODE":
                    CollectionsKt.removeAll(this.nodes, node -> matchesNode(fields, (Node) node));
                    continue;
                case "MOMENT":
                    CollectionsKt.removeAll(this.moments, moment -> matchesMoment(fields, (Moment) moment));
                    continue;
                case "POINT_LOAD":
                    CollectionsKt.removeAll(this.pointLoads, pointLoad -> matchesPointLoad(fields, (PointLoad) pointLoad));
                    continue;
                case "FRAME_ELEM":
                    CollectionsKt.removeAll(this.frames, frame -> matchesFrame(fields, (FrameMember) frame));
                    continue;
                default:
                    // Records with an unknown tag change nothing.
                    break;
            }
        }
    }

    public final void setMinTension(double minTension) {
        this.minTension = minTension;
    }

    public final void setSolved(boolean solved) {
        this.solved = solved;
    }

    /**
     * True while the selected node follows the finger; the release records the move.
     */
    public final boolean isDragging() {
        return this.dragging;
    }

    public final void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    /**
     * Called after every load and save: the results are recomputed for the changed model, and the
     * update listener reports them.
     */
    public final void refresh() {
        // Returns as soon as the background thread is started; the results arrive later through
        // the update listener.
        solveInBackground();
    }

    public static final class Companion {
        /**
         * Used for the static Companion field above; it only delegates to the private no-argument
         * constructor.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final boolean getCodeMode() {
            return StructureModel.getCodeMode();
        }

        public final void setCodeMode(boolean codeMode) {
            StructureModel.setCodeMode(codeMode);
        }

        public final void setUpdateListener(Function1 listener) {
            // Rejects a null listener before storing it, which the static setter itself does not
            // do.
            Intrinsics.checkNotNullParameter(listener, "<set-?>");
            StructureModel.setUpdateListener(listener);
        }

        private Companion() {
        }
    }
}
