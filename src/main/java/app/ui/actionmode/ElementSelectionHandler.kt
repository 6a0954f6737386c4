package app.ui.actionmode

import androidx.appcompat.view.ActionMode
import app.colors.UiHelper
import app.structure.DistributedLoad
import app.structure.FrameMember
import app.structure.InternalHinge
import app.structure.Moment
import app.structure.Node
import app.structure.NodeLoad
import app.structure.PointLoad
import app.structure.TrussMember
import app.view.LabeledDrawable
import app.view.SelectionListener
import app.view.ViewState
import geometry.Point2D
import np.com.avinab.fea.ui.ViewControl
import np.com.softwel.swframe2d.MainActivity

/**
 * Turns the taps ViewControl resolves into edits, by the view's state. In NONE a tap on an item
 * selects it, shows its text in the info box and starts the selection action mode; a tap on
 * nothing clears the selection. Each callback returns true when it used the tap.
 */
class ElementSelectionHandler(private val activity: MainActivity, private val viewControl: ViewControl) :
    SelectionListener {

    // The selection action mode while it runs; a finished mode may stay here until the next tap.
    var actionMode: ActionMode? = null
        private set

    init {
        viewControl.selectionListener = this
    }

    /**
     * The action mode is started first: starting it ends a running one, whose exit clears the
     * selection. The item is marked after that.
     */
    private fun select(item: LabeledDrawable, mark: () -> Unit): Boolean {
        actionMode = activity.startSupportActionMode(ActionModeCallback(viewControl))
        UiHelper.stash.clearSelection()
        mark()
        viewControl.infoBox.showText(item.text)
        return true
    }

    private fun clearSelection() {
        actionMode?.finish()
        actionMode = null
        UiHelper.stash.clearSelection()
        viewControl.infoBox.showText("")
        viewControl.invalidate()
    }

    override fun onInternalHingeSelected(hinge: InternalHinge): Boolean = when (viewControl.state) {
        ViewState.NONE -> select(hinge) { hinge.isSelected = true }
        else -> false
    }

    override fun onMomentSelected(moment: Moment): Boolean = when (viewControl.state) {
        // A moment's selection is its flipped flag (see StructureModel.clearSelection).
        ViewState.NONE -> select(moment) { moment.isFlipped = true }
        else -> false
    }

    override fun onNodeSelected(node: Node): Boolean = when (viewControl.state) {
        ViewState.NONE -> select(node) { node.isSelected = true }
        else -> false
    }

    override fun onNodeLoadSelected(nodeLoad: NodeLoad): Boolean = when (viewControl.state) {
        ViewState.NONE -> select(nodeLoad) { nodeLoad.isSelected = true }
        else -> false
    }

    override fun onPointLoadSelected(pointLoad: PointLoad): Boolean = when (viewControl.state) {
        ViewState.NONE -> select(pointLoad) { pointLoad.isSelected = true }
        else -> false
    }

    override fun onDistributedLoadSelected(distributedLoad: DistributedLoad): Boolean = when (viewControl.state) {
        ViewState.NONE -> select(distributedLoad) { distributedLoad.isSelected = true }
        else -> false
    }

    override fun onFrameMemberSelected(member: FrameMember, distance: Double): Boolean = when (viewControl.state) {
        ViewState.NONE -> select(member) { member.isHighlighted = true }
        else -> false
    }

    override fun onTrussMemberSelected(member: TrussMember, distance: Double): Boolean = when (viewControl.state) {
        ViewState.NONE -> select(member) { member.isHighlighted = true }
        else -> false
    }

    override fun onGridPointSelected(point: Point2D): Boolean = when (viewControl.state) {
        else -> false
    }

    override fun onNothingSelected() {
        when (viewControl.state) {
            ViewState.NONE -> clearSelection()
            else -> {}
        }
    }
}
