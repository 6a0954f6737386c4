/*
 * Dispatches each tap that the canvas resolves to a structure item, a grid point or empty space,
 * choosing the handler by the item's kind and the view's current state. Every callback ends in one
 * of three helpers: select marks the item and opens the action mode, show opens a dialog, and
 * execute runs an action on the shared undo stack. Adding a member takes two taps. Between them,
 * the first node is kept as the stash's selected item, so the stash is the only state shared
 * across taps.
 */
package app.ui.actionmode

import androidx.appcompat.view.ActionMode
import androidx.fragment.app.DialogFragment
import app.calc.dialog.AngleDialogFragment
import app.calc.dialog.DistanceDialogFragment
import app.calc.dialog.DistanceLoadDialog
import app.calc.dialog.ElementEditFragment
import app.calc.dialog.LoadDialogFragment
import app.calc.dialog.LoadEditFragment
import app.calc.dialog.PointDialog
import app.calc.dialog.RotationDialog
import app.colors.UiHelper
import app.sections.Section
import app.structure.DistributedLoad
import app.structure.FrameMember
import app.structure.InternalHinge
import app.structure.Moment
import app.structure.Node
import app.structure.NodeLoad
import app.structure.PointLoad
import app.structure.SupportType
import app.structure.TrussMember
import app.undo.AddLabelAction
import app.undo.AddNodeAction
import app.undo.AddTextAction
import app.undo.InsertNodeAction
import app.undo.RemoveNodeAction
import app.undo.UndoAction
import app.view.LabeledDrawable
import app.view.SelectionListener
import app.view.ViewState
import geometry.Point2D
import np.com.avinab.fea.ui.ViewControl
import np.com.softwel.swframe2d.MainActivity

/**
 * Turns the taps ViewControl resolves into edits, by the view's state. In NONE a tap on an item
 * selects it, shows its text in the info box and starts the selection action mode; a tap on
 * nothing clears the selection. The add and delete states turn a tap into an undoable action or
 * open the dialog that makes one; members are reported with the world distance from their start
 * node, which the dialogs take as a fraction of the length. Each callback returns true when it
 * used the tap.
 */
class ElementSelectionHandler(private val activity: MainActivity, private val viewControl: ViewControl) :
    SelectionListener {

    // The selection action mode while it runs; a finished mode may stay here until the next tap.
    var actionMode: ActionMode? = null
        /**
         * Only this class starts or clears the mode; other code can read it, for example to finish
         * it.
         */
        private set

    init {
        // Building the handler is enough to route taps; a second handler built for the same view
        // would take this property over.
        viewControl.selectionListener = this
    }

    /**
     * The action mode is started first: starting it ends a running one, whose exit clears the
     * selection. The item is marked after that.
     */
    private fun select(item: LabeledDrawable, mark: () -> Unit): Boolean {
        actionMode = activity.startSupportActionMode(ActionModeCallback(viewControl))
        // Clearing the stash after the new mode starts drops whatever an earlier tap marked, so
        // only the item marked next stays selected.
        UiHelper.stash.clearSelection()
        mark()
        viewControl.infoBox.showText(item.text)
        return true
    }

    private fun show(dialog: DialogFragment): Boolean {
        dialog.show(activity.supportFragmentManager, "")
        return true
    }

    private fun execute(action: UndoAction): Boolean {
        // Going through the undo stack rather than changing the model directly makes every
        // tap-made edit undoable.
        UiHelper.stash.undoStack.execute(action)
        return true
    }

    /**
     * The first node tapped is selected as the start node; a tap on another node adds the member
     * from it with the default section. A tap on nothing drops the start node.
     */
    private fun pickMemberNode(node: Node): Boolean {
        // A selected item of another kind fails the safe cast and counts as no start node, so this
        // tap starts a new member.
        val start = UiHelper.stash.findSelectedItem() as? Node
        if (start == null) {
            clearSelection()
            node.isSelected = true
            viewControl.infoBox.showText(node.text)
            return true
        }
        // A second tap on the start node keeps it selected and adds nothing, so no member joins a
        // node to itself.
        if (start == node) return true
        val sectionId = Section.default.id
        // ADD_FRAME_ELEMENT yields AddTextAction and ADD_TRUSS_ELEMENT yields AddLabelAction. Both
        // get the start id, the tapped id and the default section's id.
        execute(
            if (viewControl.state == ViewState.ADD_FRAME_ELEMENT) AddTextAction(start.id, node.id, sectionId)
            else AddLabelAction(start.id, node.id, sectionId)
        )
        // Clearing after the add makes the next tap start a fresh member instead of chaining on
        // from this end node.
        clearSelection()
        return true
    }

    private fun clearSelection() {
        actionMode?.finish()
        // Set to null after finishing so a later call does not finish the same mode again.
        actionMode = null
        UiHelper.stash.clearSelection()
        viewControl.infoBox.showText("")
        // Redraws at once so the dropped highlights and the emptied info box vanish from the
        // canvas.
        viewControl.invalidate()
    }

    /**
     * In every callback a state with no branch returns false, leaving the tap unused.
     */
    override fun onInternalHingeSelected(hinge: InternalHinge): Boolean = when (viewControl.state) {
        ViewState.NONE -> select(hinge) { hinge.isSelected = true }
        ViewState.ADD_INTERNAL_HINGE -> show(DistanceDialogFragment.FACTORY.create(hinge))
        else -> false
    }

    override fun onMomentSelected(moment: Moment): Boolean = when (viewControl.state) {
        ViewState.NONE -> select(moment) { moment.isSelected = true }
        ViewState.ADD_MOMENT_LOAD -> show(LoadDialogFragment.fromLoad(moment))
        else -> false
    }

    override fun onNodeSelected(node: Node): Boolean = when (viewControl.state) {
        ViewState.NONE -> select(node) { node.isSelected = true }
        // A tap on an existing node opens the point dialog for that node; a tap on a grid point
        // adds a node directly.
        ViewState.ADD_NODE -> show(PointDialog.forPoint(node.id))
        ViewState.ADD_FRAME_ELEMENT, ViewState.ADD_TRUSS_ELEMENT -> pickMemberNode(node)
        // Hinge, fixed and rotation-lock supports are inserted at angle 0.0 without a dialog; only
        // the roller asks for its angle first.
        ViewState.ADD_HINGE_SUPPORT -> execute(InsertNodeAction(node, SupportType.HINGE, 0.0))
        ViewState.ADD_FIXED_SUPPORT -> execute(InsertNodeAction(node, SupportType.FIXED, 0.0))
        ViewState.ADD_ROTATION_LOCK_SUPPORT -> execute(InsertNodeAction(node, SupportType.ROTATION_LOCK, 0.0))
        ViewState.ADD_ROLLER_SUPPORT -> show(AngleDialogFragment.FACTORY.create(node))
        ViewState.DELETE_SUPPORT -> execute(RemoveNodeAction(node))
        // The dialog edits the node's support, so a node without one is passed over.
        ViewState.ADD_SUPPORT_DISPLACEMENT -> UiHelper.stash.findSupport(node.id) != null && show(RotationDialog.forNode(node))
        ViewState.ADD_NODE_LOAD -> show(LoadEditFragment.createForNode(node))
        else -> false
    }

    override fun onNodeLoadSelected(nodeLoad: NodeLoad): Boolean = when (viewControl.state) {
        ViewState.NONE -> select(nodeLoad) { nodeLoad.isSelected = true }
        ViewState.ADD_NODE_LOAD -> show(LoadEditFragment.createForEntry(nodeLoad))
        else -> false
    }

    override fun onPointLoadSelected(pointLoad: PointLoad): Boolean = when (viewControl.state) {
        ViewState.NONE -> select(pointLoad) { pointLoad.isSelected = true }
        ViewState.ADD_POINT_LOAD -> show(ElementEditFragment.createForLoad(pointLoad))
        else -> false
    }

    override fun onDistributedLoadSelected(distributedLoad: DistributedLoad): Boolean = when (viewControl.state) {
        ViewState.NONE -> select(distributedLoad) { distributedLoad.isSelected = true }
        ViewState.ADD_DISTRIBUTED_LOAD -> show(DistanceLoadDialog.fromLoadRecord(distributedLoad))
        else -> false
    }

    override fun onFrameMemberSelected(member: FrameMember, distance: Double): Boolean = when (viewControl.state) {
        ViewState.NONE -> select(member) {
            member.isHighlighted = true
            // The position is a fraction of the length: a tap 2.5 units from the start of a
            // 10-unit member gives 0.25.
            member.setSelectedPosition(distance / member.length)
        }
        ViewState.ADD_INTERNAL_HINGE -> show(DistanceDialogFragment().also {
            it.setMember(member)
            it.setInitialValue(distance / member.length)
        })
        ViewState.ADD_POINT_LOAD -> show(ElementEditFragment.createForMember(member, distance / member.length))
        ViewState.ADD_MOMENT_LOAD -> show(LoadDialogFragment.create(member, distance / member.length))
        // The distributed-load dialog is the one branch that gets the raw world distance rather
        // than the fraction.
        ViewState.ADD_DISTRIBUTED_LOAD -> show(DistanceLoadDialog.forElement(member, distance))
        else -> false
    }

    override fun onTrussMemberSelected(member: TrussMember, distance: Double): Boolean = when (viewControl.state) {
        // Truss members can only be selected; no add state acts on them, and the tap distance goes
        // unused.
        ViewState.NONE -> select(member) { member.isHighlighted = true }
        else -> false
    }

    override fun onGridPointSelected(point: Point2D): Boolean = when (viewControl.state) {
        // Grid taps matter only while adding nodes; the tapped grid point goes to AddNodeAction.
        ViewState.ADD_NODE -> execute(AddNodeAction(point))
        else -> false
    }

    override fun onNothingSelected() {
        when (viewControl.state) {
            // In the member states, a tap on empty space drops a half-picked start node. In
            // ADD_NODE it opens a PointDialog with no node.
            ViewState.NONE, ViewState.ADD_FRAME_ELEMENT, ViewState.ADD_TRUSS_ELEMENT -> clearSelection()
            ViewState.ADD_NODE -> show(PointDialog())
            else -> {}
        }
    }
}
