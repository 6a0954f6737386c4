/*
 * Draws the structural model held in UiHelper.stash and turns screen touches into selection
 * callbacks, zoom steps and undo entries. A single AffineTransform maps world coordinates to
 * screen pixels; every hit test, zoom and draw call goes through toScreen/toWorld. Touches go to a
 * GestureDetector and a ScaleGestureDetector, which share one MapGestureListener built with this
 * view. When a finger lifts after dragging a node, the move is pushed onto the undo stack. Setting
 * state updates the status box and stores the last chosen member, support or load type in
 * preferences, and the view registers itself in UiHelper.viewControl until it is detached.
 */
package np.com.avinab.fea.ui

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import app.colors.Constants
import app.colors.PaintStyles
import app.colors.StringIds
import app.colors.UiHelper
import geometry.AffineTransform
import geometry.Point2D
import app.structure.DistributedLoad
import app.structure.FrameMember
import app.structure.InternalHinge
import app.structure.Moment
import app.structure.Node
import app.structure.NodeLoad
import app.structure.PointLoad
import app.structure.TrussMember
import app.undo.MoveNodeAction2
import app.view.GridRenderer
import app.view.InfoBox
import app.view.MapGestureListener
import app.view.SelectionListener
import app.view.ViewState
import app.view.ViewTransform
import java.util.Timer
import java.util.TimerTask
import kotlin.math.min
import kotlin.math.pow

class ViewControl(context : Context, attrs : AttributeSet?) : View(context,attrs), ViewTransform {

    /**
     * The three last*Type properties read preferences on every get rather than caching. When the
     * key is absent they fall back to "FRAME", "HINGE" or "POINT". Each set writes through
     * apply(), which commits asynchronously.
     */
    var lastMemberType : String
        get() {
            return UiHelper.getPreferences().getString("LastMemberType", "FRAME")!!
        }
        set(value) {
            val editor = UiHelper.getPreferences().edit()
            editor.putString("LastMemberType", value)
            editor.apply()
        }

    var lastSupportType : String
        get() {
            return UiHelper.getPreferences().getString("LastSupportType", "HINGE")!!
        }
        set(value) {
            val editor = UiHelper.getPreferences().edit()
            editor.putString("LastSupportType", value)
            editor.apply()
        }

    var lastLoadType : String
        get() {
            return UiHelper.getPreferences().getString("LastLoadType", "POINT")!!
        }
        set(value) {
            val editor = UiHelper.getPreferences().edit()
            editor.putString("LastLoadType", value)
            editor.apply()
        }


    /**
     * This is the backing field for state. Assigning it directly skips the status-message and
     * preference updates. It has no initializer, so the init block must set it.
     */
    var _State : ViewState

    /**
     * When this is null, handleClickAt offers nothing to anyone and returns false.
     */
    var selectionListener : SelectionListener? = null

    /**
     * When true, drawScene paints a plain white background and leaves out the grid, info box and
     * status box.
     */
    var drawToImage = false

    var lockState = false

    /**
     * Distances are measured in screen pixels. Starting minDist at selectTolerance means only
     * hinges strictly closer than the tolerance qualify, and the closest one wins. On a tie the
     * earlier hinge is kept. For example, with a 60 px tolerance, a hinge 40 px away beats one 50
     * px away, and one 60 px away is ignored.
     */
    private fun findNearestHingeAt(pt: Point2D): InternalHinge? {
        var minDist = selectTolerance
        var nearestItem : InternalHinge? = null
        for (hinge in UiHelper.stash.hinges) {
            if (toScreen(hinge.position).subtract(pt).length() < minDist) {
                minDist = toScreen(hinge.position).subtract(pt).length()
                nearestItem = hinge
            }
        }

        return nearestItem
    }

    private fun findNearestFrameMemberAt(pt:Point2D):FrameMember?{

        var minDist = selectTolerance
        var nearestItem : FrameMember? = null
        for (frameMember in UiHelper.stash.frames) {
            // The member computes its own screen distance, using this view as the transform.
            val distance = frameMember.distanceTo(pt, this@ViewControl)
            if (distance < minDist){
                minDist = distance
                nearestItem = frameMember
            }
        }
        return nearestItem
    }

    /**
     * Returns the first matching load in list order, not the nearest. The hit area is checked
     * against the world-space point as a pre-filter, then hitTest confirms using the screen point.
     * A null hit area counts as a miss.
     */
    private fun findDistributedLoadAt(pt: Point2D): DistributedLoad? {
        for (load in UiHelper.stash.distributedLoads) {
            if (load.buildHitArea(this)?.contains(this.toWorld(pt)) == true) {
                if (load.hitTest(pt, this)) return load
            }
        }
        return null
    }

    /**
     * Every candidate is found first and then offered to the listener in a fixed priority. Hinges
     * come first, then moments, nodes, node loads, point loads, distributed loads, frame members,
     * truss members and grid points. A candidate is taken only if its callback returns true;
     * otherwise the next one is tried. If none accepts, onNothingSelected runs and the method
     * returns false.
     */
    fun handleClickAt(pt: Point2D): Boolean {

        val nearestHinge = findNearestHingeAt(pt)
        val nearestMoment = findNearestMomentAt(pt)
        val nearestNode = findNearestNodeAt(pt)
        val nearestNodeLoad = findNearestNodeLoadAt(pt)
        val nearestPointLoad = findNearestPointLoadAt(pt)
        val distributedLoad = findDistributedLoadAt(pt)
        val nearestFrameMember = findNearestFrameMemberAt(pt)
        val nearestTrussMember = findNearestTrussMemberAt(pt)
        val gridPoint = grid.nearestGridPoint(this, pt, selectTolerance)

        selectionListener?.let {

            if (nearestHinge != null && it.onInternalHingeSelected(nearestHinge)) return true
            if (nearestMoment != null && it.onMomentSelected(nearestMoment)) return true
            if (nearestNode != null && it.onNodeSelected(nearestNode)) return true
            if (nearestNodeLoad != null && it.onNodeLoadSelected(nearestNodeLoad)) return true
            if (nearestPointLoad != null && it.onPointLoadSelected(nearestPointLoad)) return true
            if (distributedLoad != null && it.onDistributedLoadSelected(distributedLoad)) return true
            if (nearestFrameMember != null) {
                // This is the world-space straight-line distance from the member's start node to
                // the tap, not a projection onto the member.
                val distance = toWorld(pt).subtract(nearestFrameMember.startElement.position).length()
                if (it.onFrameMemberSelected(nearestFrameMember, distance)) return true
            }
            if (nearestTrussMember != null) {
                val distance = toWorld(pt).subtract(nearestTrussMember.startElement.position).length()
                if (it.onTrussMemberSelected(nearestTrussMember, distance)) return true
            }
            // grid.nearestGridPoint receives selectTolerance, so a grid point is offered only when
            // one is reachable within that pixel radius.
            if (gridPoint != null && it.onGridPointSelected(gridPoint)) return true
            it.onNothingSelected()
        }
        return false
    }

    private fun findNearestTrussMemberAt(pt: Point2D): TrussMember? {
        var minDist = selectTolerance
        var nearestTrussMember: TrussMember? = null
        for (trussMember in UiHelper.stash.trusses) {
            val dist = trussMember.distanceTo(pt, this@ViewControl)
            if (dist < minDist) {
                minDist = dist
                nearestTrussMember = trussMember
            }
        }
        return nearestTrussMember
    }

    /**
     * This scans the whole list from infinity and applies the tolerance only at the end, so the
     * result matches the hinge and node searches. The index is looked up with indexOf, which gives
     * the first equal element. When the list is empty, minDist stays infinite and the index -1 is
     * never used.
     */
    private fun findNearestPointLoadAt(pt: Point2D): PointLoad? {
        var minDist = Double.POSITIVE_INFINITY
        var nearestIndex = -1
        for (pointLoadItem in UiHelper.stash.pointLoads) {
            val distance = pointLoadItem.distanceTo(pt, this@ViewControl)
            if (distance < minDist) {
                minDist = distance
                nearestIndex = UiHelper.stash.pointLoads.indexOf(pointLoadItem)
            }
        }
        if (minDist < selectTolerance) {
            return UiHelper.stash.pointLoads[nearestIndex]
        }

        return null

    }

    /**
     * Uses the same strict screen-pixel tolerance rule as findNearestHingeAt.
     */
    private fun findNearestNodeAt(pt:Point2D):Node?{
        var minDist = selectTolerance
        var nearestItem : Node? = null
        for (node in UiHelper.stash.nodes) {
            if (toScreen(node.position).subtract(pt).length() < minDist){
                minDist = toScreen(node.position).subtract(pt).length()
                nearestItem = node
            }
        }
        return nearestItem
    }

    /**
     * Uses the same scan-then-check pattern as findNearestPointLoadAt.
     */
    private fun findNearestNodeLoadAt(pt: Point2D): NodeLoad? {
        var minDist = Double.POSITIVE_INFINITY
        var nearestNodeLoadHit = -1
        for (nodeLoad in UiHelper.stash.nodeLoads) {
            val distance = nodeLoad.distanceTo(pt, this@ViewControl)
            if (distance < minDist) {
                minDist = distance
                nearestNodeLoadHit = UiHelper.stash.nodeLoads.indexOf(nodeLoad)
            }
        }
        if (minDist < selectTolerance) {
            return UiHelper.stash.nodeLoads[nearestNodeLoadHit]
        }

        return null
    }

    /**
     * Uses the same scan-then-check pattern as findNearestPointLoadAt, applied to moments.
     */
    private fun findNearestMomentAt(pt:Point2D):Moment?{
        var minDist = Double.POSITIVE_INFINITY
        var nearestIndex = -1
        for (moment in UiHelper.stash.moments) {

            val distance = moment.distanceTo(pt,this@ViewControl)

            if (distance < minDist){
                minDist = distance
                nearestIndex = UiHelper.stash.moments.indexOf(moment)

            }

        }
        if (minDist < selectTolerance) {
            return UiHelper.stash.moments[nearestIndex]
        }

        return null
    }
    /**
     * Zoom-in and zoom-out share this flag. A zoom request that arrives while an animation is
     * running is dropped, not queued.
     */
    private var animating = false

    // Zooms towards the target in ten steps, one every 10 ms
    private fun animateZoomIn(x: Double, y: Double) {
        if (animating) return
        animating = true
        val from = zoom
        // The target is double the current zoom, capped at 30000. The per-step factor is the tenth
        // root of target/from, so ten multiplications land on targetZoom. For example, zoom 10
        // gives target 20 and a factor of 2^0.1 ≈ 1.0718. At a zoom of 30000 the factor is 1.
        val to = 2.0 * from
        val targetZoom = if (to > 30000.0) 30000.0 else to
        val zoomFactor = (targetZoom / from).pow(0.1)
        val point = Point2D(x, y)
        // TimerTask runs on a background thread, so each tick posts to the UI thread, where
        // transform changes and invalidate belong. The cast requires the view's context to be an
        // Activity.
        val timer = Timer()
        var steps = 0
        timer.schedule(object : TimerTask() {
            override fun run() {
                (context as Activity).runOnUiThread {
                    // The timer stops on the first tick after the tenth step, when zoom has reached
                    // targetZoom, which is capped at 30000.
                    if (steps++ >= 10) {
                        timer.cancel(); animating = false; return@runOnUiThread
                    }
                    zoomAtPoint(point, zoomFactor)
                }
            }
        }, 0L, 10L)
    }

    private fun animateZoomOut(x: Double, y: Double) {
        if (animating) return
        animating = true
        val from = zoom
        val to = from * 0.5
        // The target is half the current zoom, floored at 0.001. For example, zoom 10 gives target
        // 5 and a per-step factor of 0.5^0.1 ≈ 0.933.
        val targetZoom = if (to < 0.001) 0.001 else to
        val zoomFactor = (targetZoom / from).pow(0.1)
        val point = Point2D(x, y)
        val timer = Timer()
        var steps = 0
        timer.schedule(object : TimerTask() {
            override fun run() {
                (context as Activity).runOnUiThread {
                    // Mirror of zoom-in, stopping after the tenth step, when zoom has come down to
                    // targetZoom, which is floored at 0.001.
                    if (steps++ >= 10) {
                        timer.cancel(); animating = false; return@runOnUiThread
                    }
                    zoomAtPoint(point, zoomFactor)
                }
            }
        }, 0L, 10L)
    }

    // ViewTransform interface
    override fun toScreen(coord: Point2D) = transform.transform(coord)

    /**
     * Inverts the world-to-screen mapping. The hit tests and the member distances in handleClickAt
     * depend on it.
     */
    override fun toWorld(coord: Point2D) = transform.inverseTransform(coord)

    // first matrix entry holds the scale factor
    override fun getZoom(): Double = transform.matrix[0]

    /**
     * The setter first sets the status text for the new mode and then records the chosen tool
     * type.
     */
    var state : ViewState
        get() = _State
        set(value){
            _State = value

            when(value){
                // NONE clears the status box.
                ViewState.NONE -> statusMessage = ""
                ViewState.SELECTED -> TODO()
                ViewState.ADD_NODE -> statusMessage = UiHelper.appContext!!.getString(StringIds.statusAddNode)
                ViewState.ADD_FRAME_ELEMENT,
                ViewState.ADD_TRUSS_ELEMENT,
                ViewState.ADD_CST_ELEMENT   -> statusMessage = UiHelper.appContext!!.getString(StringIds.statusAddElement)
                ViewState.LONG_SELECTED -> TODO()
                ViewState.ADD_FIXED_SUPPORT,
                ViewState.ADD_HINGE_SUPPORT,
                ViewState.ADD_ROLLER_SUPPORT,
                ViewState.ADD_ROTATION_LOCK_SUPPORT -> statusMessage = UiHelper.appContext!!.getString(StringIds.statusAddSupport)
                ViewState.ADD_INTERNAL_HINGE -> statusMessage = UiHelper.appContext!!.getString(StringIds.statusAddInternalHinge)
                ViewState.ADD_NODE_LOAD -> statusMessage = UiHelper.appContext!!.getString(StringIds.statusAddNodeLoad)
                ViewState.ADD_POINT_LOAD -> statusMessage = UiHelper.appContext!!.getString(StringIds.statusAddPointLoad)
                ViewState.ADD_MOMENT_LOAD -> statusMessage = UiHelper.appContext!!.getString(StringIds.statusAddMomentLoad)
                ViewState.ADD_DISTRIBUTED_LOAD -> statusMessage = UiHelper.appContext!!.getString(StringIds.statusAddDistributedLoad)
                ViewState.ADD_SUPPORT_DISPLACEMENT -> statusMessage = UiHelper.appContext!!.getString(StringIds.statusAddSupportDisplacement)
                ViewState.DELETE_SUPPORT -> statusMessage = context.getString(StringIds.statusDeleteSupport)

            }

            // Only the states listed here record a preference. Every other state leaves the stored
            // values unchanged.
            when(value){
                ViewState.ADD_FRAME_ELEMENT -> lastMemberType = "FRAME"
                ViewState.ADD_TRUSS_ELEMENT -> lastMemberType = "TRUSS"
                ViewState.ADD_HINGE_SUPPORT -> lastSupportType = "HINGE"
                ViewState.ADD_FIXED_SUPPORT -> lastSupportType = "FIXED"
                ViewState.ADD_ROLLER_SUPPORT -> lastSupportType = "ROLLER"
                ViewState.ADD_NODE_LOAD -> lastLoadType = "NODE"
                ViewState.ADD_POINT_LOAD -> lastLoadType = "POINT"
                ViewState.ADD_MOMENT_LOAD -> lastLoadType = "MOMENT"
                ViewState.ADD_DISTRIBUTED_LOAD -> lastLoadType = "DISTRIBUTED"

                else ->{
                }
            }
        }

    var isScaling = false

    /**
     * Both detectors are created in init.
     */
    internal var mDetector : GestureDetector

    internal var sDetector : ScaleGestureDetector

    /**
     * The hit radius in screen pixels is 30 scaled by the density value. For example, a density of
     * 2.0 gives a 60 px radius.
     */
    internal var selectTolerance = Constants.ScaleHolder.density() * 30.0

    /**
     * On finger-up this is compared with the dragged node's position to decide whether an undo
     * entry is needed.
     */
    var dragStartPosition = Point2D(0.0,0.0)

    var bottomOffset:Float = 0f

    var mWidth = 0
    var mHeight = 0

    /**
     * Maps world to screen. The initial transform scales by 10 and negates y, so world y points up
     * on a screen whose y grows downward: world (1, 2) lands at (10, -20).
     */
    var transform: AffineTransform = AffineTransform.scale(10.0, -10.0)
    var grid = GridRenderer()
    var infoBox: InfoBox = InfoBox(false)
    var statusBox: InfoBox = InfoBox(true)
    /**
     * Every assignment redraws the view so the new status shows immediately.
     */
    var statusMessage : String
        get() {
            return statusBox.text
        }
        set(value) {
            statusBox.text = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        drawScene(canvas)
    }

    override fun onDetachedFromWindow() {
        // Clears the global reference so UiHelper does not keep a detached view.
        UiHelper.viewControl = null
        super.onDetachedFromWindow()
    }

    val gestureListener = MapGestureListener(this)

    /**
     * Layers are painted back to front: background, grid, model, then the overlays on top.
     */
    fun drawScene(canvas: Canvas) {
        if (drawToImage) {
            canvas.drawColor(Color.WHITE)
        } else {
            canvas.drawColor(PaintStyles.backgroundColor())
            grid.drawGrid(canvas,this)
        }
        UiHelper.stash.draw(canvas,this)
        if (!drawToImage) {
            infoBox.draw(canvas,this)
            statusBox.draw(canvas,this)
        }
    }

    /**
     * Both detectors see every event. Returning true keeps the rest of the gesture coming to this
     * view. event.action is compared unmasked, so only the final single-pointer ACTION_UP reaches
     * the branch.
     */
    override fun onTouchEvent(event:MotionEvent): Boolean {
        mDetector.onTouchEvent(event)
        sDetector.onTouchEvent(event)

        when (event.action){
            MotionEvent.ACTION_UP -> {
                val selected = UiHelper.stash.findSelectedItem()

                if (selected is Node && UiHelper.stash.isDragging()){

                    UiHelper.stash.setDragging(false)

                    // A drag that ends where it began records no undo entry. Otherwise the old and
                    // new coordinates go into MoveNodeAction2.
                    if (selected.position != dragStartPosition){
                        val moveNodeAction2 =MoveNodeAction2(
                            selected, dragStartPosition.xComponent,
                            dragStartPosition.yComponent,selected.position.xComponent,
                            selected.position.yComponent
                        )
                        UiHelper.stash.undoStack.addAction(moveNodeAction2)

                    }
                    invalidate()
                }
            }
        }
        return true
    }
    /**
     * The scaling is composed on the left of the current transform, so it acts in screen space and
     * leaves the given screen point fixed. An amount above 1 zooms in.
     */
    fun zoomAtPoint(point : Point2D, amount: Double) {
        val scaling = AffineTransform.scaleAbout(point.xComponent, point.yComponent, amount)
        transform = scaling.multiply(transform)

        invalidate()
    }

    /**
     * width and height are the view's laid-out size, so these calls zoom about the screen centre
     * in pixels.
     */
    fun zoomInAtCenter() = animateZoomIn(width / 2.0, height / 2.0)
    fun zoomInAt(pt: Point2D) = animateZoomIn(pt.xComponent, pt.yComponent)

    fun zoomOutAtCenter() = animateZoomOut(width / 2.0, height / 2.0)
    fun zoomOutAt(pt: Point2D) = animateZoomOut(pt.xComponent, pt.yComponent)

    /**
     * The view is redrawn only when some listener accepted the tap.
     */
    fun handleTouchAt(touchPt: Point2D): Boolean {
        val handled = handleClickAt(touchPt)
        if (handled) invalidate()
        return handled
    }
    /**
     * Does nothing when the model reports no bounds. The zoom leaves a margin of 300 × density
     * pixels across each axis and takes the tighter axis. For example, a 1080×1920 view at density
     * 2.5 with a 10×4 box gives min(330/10, 1170/4) = 33. width / 2 and -(height) / 2 use integer
     * division before the Double subtraction.
     */
    fun zoomToFit() {
        val box = UiHelper.stash.getBounds(this@ViewControl) ?: return

        box.expand(1.2)
        val zoomAmount = min(
            (width - 300 * Constants.ScaleHolder.density()) / box.width,
            (height - 300 * Constants.ScaleHolder.density()) / box.height
        )
        val flipY = AffineTransform.scale(1.0, -1.0)
        val center = AffineTransform.translation(width / 2 - box.center.xComponent, -(height) / 2 - box.center.yComponent)
        val allTransform = flipY.multiply(center)
        transform = allTransform.multiply(AffineTransform.scaleAbout(box.center.xComponent, box.center.yComponent, zoomAmount))

        invalidate()
    }

    /**
     * Kotlin runs initializers in textual order, so gestureListener, declared above, already
     * exists here. Moving this block above that declaration would pass null to the detectors.
     */
    init {
        isClickable = true
        mDetector = GestureDetector(context, gestureListener)
        mDetector.setOnDoubleTapListener(gestureListener)
        sDetector = ScaleGestureDetector(context, gestureListener)
        setOnGenericMotionListener(gestureListener)

        // Registers this view globally; onDetachedFromWindow clears it again.
        UiHelper.viewControl = this

        _State = ViewState.NONE
    }
}
