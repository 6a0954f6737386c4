/*
 * MainActivity is the main screen of the 2D frame editor: it wires the navigation drawer, the
 * options menu and four control buttons to the drawing surface (viewControl) and to the shared
 * model in UiHelper.stash. Menu picks do one of three things. Tool items set viewControl.state.
 * Diagram items go through setDisplayMode, which stores the type in the stash and keeps the check
 * marks in both menus in step. File items launch system pickers whose results come back to
 * onActivityResult, told apart by request code. Analysis results arrive through the StructureModel
 * update listener, are moved to the UI thread and are shown by updateStatusView, where
 * errorDialogPending links one Analyze request to at most one error dialog. onCreate must inflate
 * the bindings before any member touches binding or viewControl.
 */
package np.com.softwel.swframe2d

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.content.FileProvider
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.documentfile.provider.DocumentFile
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import app.about.AboutDialogFragment
import app.about.DrawableIds
import app.about.MenuIds
import app.about.StringResources
import app.about.ViewIds
import app.binding2.ControlButtonsBinding
import app.binding2.DrawerNavBinding
import app.calc.dialog.InputDialogFragment
import app.colors.AppBaseActivity
import app.colors.AttrIds
import app.colors.ExportWriter
import app.colors.PaintStyles
import app.colors.ScaleHolder
import app.colors.StringIds
import app.colors.UiHelper
import app.diagram.PdfReportTask
import app.projects.ProjectListFragment
import app.projects.SectionsFragment
import app.projects.SidebarFragment
import app.structure.ProjectStorage
import app.structure.StructureModel
import app.ui.actionmode.ElementSelectionHandler
import app.view.ViewState
import diagram.DiagramType
import diagram.FrameSolver
import java.lang.ref.WeakReference
import np.com.avinab.fea.ui.ViewControl

/**
 * Side panels (SidebarFragment) are shown in the control panel's frame container, and this
 * activity is their close listener.
 */
class MainActivity : AppBaseActivity(),
                     NavigationView.OnNavigationItemSelectedListener,
                     DrawerLayout.DrawerListener,
                     SidebarFragment.SidebarCloseListener {

    /**
     * Built in onCreate from this activity and viewControl, so it exists only after onCreate has
     * run.
     */
    private lateinit var selectionHandler: ElementSelectionHandler
    /**
     * Set only by the options-menu Analyze item; updateStatusView shows the solver's errors on a
     * failed result only while this is true.
     */
    private var errorDialogPending = false

    /**
     * Root drawer layout binding, set first thing in onCreate; reading it or binding before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var rootBinding: DrawerNavBinding
    lateinit var binding: ControlButtonsBinding
    /**
     * Stays null until onCreateOptionsMenu runs, so setDisplayMode calls made before then update
     * only the drawer menu's check marks.
     */
    private var optionsMenu: Menu? = null

    /**
     * A WeakReference does not keep a removed panel alive; the reference itself can be non-null
     * while holding null, for example after setCurrentFragment(null).
     */
    private var currentFragmentRef: WeakReference<SidebarFragment?>? = null

    // Set after the first back press; a second press within the delay closes the activity
    private var exitPending = false

    /**
     * The three picker request codes must stay distinct, because onActivityResult tells the
     * report, export and open results apart by code alone.
     */
    private val reportRequestCode = 5154
    private val exportRequestCode = 5155
    private val openRequestCode = 5156

    /**
     * Null both when no reference was set and when the referenced panel has been garbage
     * collected.
     */
    val currentFragment: SidebarFragment?
        get() = currentFragmentRef?.get()

    val viewControl: ViewControl
        get() = binding.viewControl

    companion object {

        /**
         * Passed as a lambda to ScaleHolder.setTagProvider in onCreate.
         */
        private fun getFrameTag(): String {
            return "FRAME"
        }

    }

    /**
     * A commit after the activity state is saved throws, so the catch repeats the removal with
     * commitAllowingStateLoss. The frame container is hidden once the removal has run, on either path.
     */
    fun removeCurrentFragment() {
        // With no panel shown there is nothing to remove, so the method returns without touching
        // the frame's visibility.
        if (currentFragment == null) return
        val fm = supportFragmentManager
        try {
            fm.beginTransaction()
                    .setCustomAnimations(AttrIds.enterAnim, AttrIds.exitAnim)
                    .remove(currentFragment!!)
                    .runOnCommit { binding.frame.visibility = View.GONE }
                    .commit()
        } catch (e: Exception) {
            e.printStackTrace()
            fm.beginTransaction().setCustomAnimations(AttrIds.enterAnim, AttrIds.exitAnim).remove(currentFragment!!).
                    runOnCommit { binding.frame.visibility = View.GONE }.commitAllowingStateLoss()
        }
        // The transaction already holds the fragment instance, so the reference can be cleared at
        // once; a null currentFragment makes the type checks in the menu handlers build a fresh
        // panel next time.
        setCurrentFragment(null)
    }

    /**
     * Even null gets wrapped, so currentFragmentRef is non-null after any call and currentFragment
     * reads through it.
     */
    fun setCurrentFragment(fragment: SidebarFragment?) {
        currentFragmentRef = WeakReference(fragment)
    }

    /**
     * Stores the diagram type, then clears all seven items in each menu before checking one, so
     * whichever item was checked before, only the matching one stays checked; for example MOMENT
     * leaves diagramMoment and navDiagramMoment as the only checked items.
     */
    fun setDisplayMode(type: DiagramType) {
        val navMenu = rootBinding.navigationView.menu

        // Written before the redraw at the end, so the view draws with the new type;
        // onDrawerOpened and onCreateOptionsMenu read it back to restore the check marks.
        UiHelper.stash.activeDiagram = type
        optionsMenu?.findItem(ViewIds.diagramNone)?.setChecked(false)
        optionsMenu?.findItem(ViewIds.diagramAxial)?.setChecked(false)
        optionsMenu?.findItem(ViewIds.diagramShear)?.setChecked(false)
        optionsMenu?.findItem(ViewIds.diagramMoment)?.setChecked(false)
        optionsMenu?.findItem(ViewIds.diagramSlope)?.setChecked(false)
        optionsMenu?.findItem(ViewIds.diagramDeflection)?.setChecked(false)
        optionsMenu?.findItem(ViewIds.diagramDeflectionScaled)?.setChecked(false)

        navMenu.findItem(ViewIds.navDiagramNone)?.setChecked(false)
        navMenu.findItem(ViewIds.navDiagramAxial)?.setChecked(false)
        navMenu.findItem(ViewIds.navDiagramShear)?.setChecked(false)
        navMenu.findItem(ViewIds.navDiagramMoment)?.setChecked(false)
        navMenu.findItem(ViewIds.navDiagramSlope)?.setChecked(false)
        navMenu.findItem(ViewIds.navDiagramDeflection)?.setChecked(false)
        navMenu.findItem(ViewIds.navDiagramDeflectionScaled)?.setChecked(false)

        // A DiagramType not listed here checks the None item, while the stash keeps the type that
        // was passed in.
        when (type) {
            DiagramType.NONE -> optionsMenu?.findItem(ViewIds.diagramNone)?.setChecked(true)
            DiagramType.AXIAL -> optionsMenu?.findItem(ViewIds.diagramAxial)?.setChecked(true)
            DiagramType.SHEAR -> optionsMenu?.findItem(ViewIds.diagramShear)?.setChecked(true)
            DiagramType.MOMENT -> optionsMenu?.findItem(ViewIds.diagramMoment)?.setChecked(true)
            DiagramType.SLOPE -> optionsMenu?.findItem(ViewIds.diagramSlope)?.setChecked(true)
            DiagramType.DEFLECTION -> optionsMenu?.findItem(ViewIds.diagramDeflection)?.setChecked(true)
            DiagramType.DEFLECTION_SCALED -> optionsMenu?.findItem(ViewIds.diagramDeflectionScaled)?.setChecked(true)
            else -> optionsMenu?.findItem(ViewIds.diagramNone)?.setChecked(true)
        }


        when (type) {
            DiagramType.NONE -> navMenu.findItem(ViewIds.navDiagramNone)?.setChecked(true)
            DiagramType.AXIAL -> navMenu.findItem(ViewIds.navDiagramAxial)?.setChecked(true)
            DiagramType.SHEAR -> navMenu.findItem(ViewIds.navDiagramShear)?.setChecked(true)
            DiagramType.MOMENT -> navMenu.findItem(ViewIds.navDiagramMoment)?.setChecked(true)
            DiagramType.SLOPE -> navMenu.findItem(ViewIds.navDiagramSlope)?.setChecked(true)
            DiagramType.DEFLECTION -> navMenu.findItem(ViewIds.navDiagramDeflection)?.setChecked(true)
            DiagramType.DEFLECTION_SCALED -> navMenu.findItem(ViewIds.navDiagramDeflectionScaled)?.setChecked(true)
            else -> navMenu.findItem(ViewIds.navDiagramNone)?.setChecked(true)
        }
        // Redraws the canvas so the chosen diagram appears at once.
        viewControl.invalidate()
    }

    /**
     * Copies the stash's project name into the first drawer header view; it runs when the drawer
     * opens and after each analysis update.
     */
    fun updateHeaderTitle() {
        rootBinding.navigationView.getHeaderView(0).findViewById<TextView>(ViewIds.headerTitle).text = UiHelper.stash.name
    }


    fun showAboutDialog() {
        val dialog = AboutDialogFragment()
        dialog.show(supportFragmentManager, "")
    }

    /**
     * Only picks the destination: the system picker returns a URI to onActivityResult, and
     * PdfReportTask writes the PDF there. A project named "Bridge" gets the suggested name
     * "Bridge_Report".
     */
    fun exportReport() {
        // isSolved gates the report and serves as the check that results exist to print.
        if (!UiHelper.stash.isSolved) {
            Toast.makeText(this, getString(StringResources.analysisRequired), Toast.LENGTH_SHORT).show ()
            return
        }
        var saveIntent = Intent()
        saveIntent.type = "application/pdf"
        saveIntent.action = Intent.ACTION_CREATE_DOCUMENT
        saveIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        saveIntent.putExtra(Intent.EXTRA_TITLE, UiHelper.stash.name + "_Report")
        // The chooser wraps the create-document intent, and the result still comes back under
        // reportRequestCode.
        saveIntent = Intent.createChooser(saveIntent, "Select Report Path")
        startActivityForResult(saveIntent, reportRequestCode)
    }

    /**
     * Suggests the project name plus ProjectStorage's file extension; ExportWriter copies the
     * stored project file to the chosen document in onActivityResult.
     */
    fun exportProject() {
        var saveIntent = Intent()
        saveIntent.type = "*/*"
        saveIntent.action = Intent.ACTION_CREATE_DOCUMENT
        saveIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        saveIntent.putExtra(Intent.EXTRA_TITLE, UiHelper.stash.name + ProjectStorage.getFileExtension())
        saveIntent = Intent.createChooser(saveIntent, "Select Export Path")
        //noinspection deprecation
        startActivityForResult(saveIntent, exportRequestCode)
    }

    /**
     * CATEGORY_OPENABLE limits the picker to documents that can be opened as a stream, of any MIME
     * type; ProjectStorage.importProject handles the chosen file under openRequestCode.
     */
    fun importProject() {
        var openIntent = Intent()
        openIntent.addCategory(Intent.CATEGORY_OPENABLE)
        openIntent.type = "*/*"
        openIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        openIntent.action = Intent.ACTION_OPEN_DOCUMENT
        openIntent = Intent.createChooser(openIntent, "Select a project file")
        //noinspection deprecation
        startActivityForResult(openIntent, openRequestCode)
    }

    /**
     * The frame is made visible before the commit and hidden again only by removeCurrentFragment.
     * replace keeps a single panel in the container, and the reference is updated whichever commit
     * path ran.
     */
    fun showFragment(fragment: SidebarFragment) {
        binding.frame.visibility = View.VISIBLE
        val fm = supportFragmentManager
        try {
            fm.beginTransaction()
                    .setCustomAnimations(AttrIds.enterAnim, AttrIds.exitAnim)
                    .replace(ViewIds.fragmentContainer, fragment)
                    .commit()
        } catch (e: Exception) {

            // A commit after the activity state is saved throws, so the same replace is retried
            // with commitAllowingStateLoss.
            e.printStackTrace()
            fm.beginTransaction()
                    .setCustomAnimations(AttrIds.enterAnim, AttrIds.exitAnim)
                    .replace(ViewIds.fragmentContainer, fragment)
                    .commitAllowingStateLoss()
        }
        currentFragmentRef = WeakReference(fragment)
    }

    /**
     * The check rejects an empty name and any name already in ProjectStorage's project list,
     * showing a toast for each. For an accepted name, the open project is saved before the new
     * name is loaded.
     */
    private fun showNewFrameDialog() {
        val fragment = InputDialogFragment.FACTORY.create(
                "New Frame",
                "Create a new frame",
                "Name",
                "Create",
                "Cancel",
                true, true, "")
        fragment.setPositiveCheck { text ->
            if (text.isEmpty()) {
                Toast.makeText(this, "Enter a name", Toast.LENGTH_SHORT).show()
                false
            } else if (ProjectStorage.getProjectNames().contains(text)) {
                Toast.makeText(this, "Project with the specified name already exists.", Toast.LENGTH_SHORT).show()
                false
            } else {
                ProjectStorage.saveProject()
                ProjectStorage.loadProject(text)
                true
            }
        }
        fragment.show(supportFragmentManager, "")
    }

    /**
     * A false result from duplicateProject is reported to the user as a name clash, and the check
     * returns false.
     */
    fun showSaveAsDialog() {
        val fragment = InputDialogFragment.FACTORY.create(
                "Save As",
                "Enter new file name",
                "Name",
                "Save",
                "Cancel",
                true,
                false,
                "")
        fragment.setPositiveCheck { text ->
            if (ProjectStorage.duplicateProject(UiHelper.appContext!!, text)) {
                Toast.makeText(UiHelper.appContext, "Project saved as \"$text\"", Toast.LENGTH_SHORT).show()
                true
            } else {
                Toast.makeText(UiHelper.appContext, "File with name \"$text\" already exists.", Toast.LENGTH_SHORT).show()
                false
            }
        }
        fragment.show(supportFragmentManager, "")
    }

    /**
     * Item 0 shares the project file and item 1 exports it through the document picker; no other
     * index does anything.
     */
    fun showShareDialog() {
        val options = arrayOf("Share Project", "Export Project")
        val builder = MaterialAlertDialogBuilder(this)
        builder.setItems(options) { dialog, which ->
            when(which) {
                0-> {
                    shareProject()
                }
                1-> {
                    exportProject()
                }
            }
        }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * The FileProvider authority is the package name plus ".provider" and must match a provider
     * declared for the app, or getUriForFile throws. FLAG_GRANT_READ_URI_PERMISSION lets the
     * receiving app read the content URI.
     */
    fun shareProject() {
        val file = ProjectStorage.getProjectFile()
        val uri = FileProvider.getUriForFile(this,
                UiHelper.appContext!!.packageName + ".provider", file)
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type = "application/zip"
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Exported From " + getString(StringResources.appName))
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        startActivity(shareIntent)
    }

    /**
     * After removing the panel, hides the soft keyboard through the focused view's window token;
     * with no focused view nothing is hidden.
     */
    override fun onSidebarClose() {
        removeCurrentFragment()
        currentFocus?.let {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    /**
     * The side panel's menu button opens the navigation drawer.
     */
    override fun openSidebar() {
        rootBinding.drawerLayout.openDrawer(GravityCompat.START)
    }

    /**
     * The diagram type may have changed through the options menu while the drawer was closed, so
     * the drawer's check marks are resynced from the stash each time it opens.
     */
    override fun onDrawerOpened(drawerView: View) {
        updateHeaderTitle()
        setDisplayMode(UiHelper.stash.activeDiagram)
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
    }

    override fun onDrawerStateChanged(newState: Int) {
    }

    /**
     * Makes onPrepareOptionsMenu run again, which shows the options items it hid while the drawer
     * was open.
     */
    override fun onDrawerClosed(drawerView: View) {
        invalidateOptionsMenu()
    }

    /**
     * Tool items switch the canvas into an editing state, diagram items go through setDisplayMode,
     * and the Sections and Projects items replace the panel only when a different panel type is
     * shown, so tapping again keeps the open one. The drawer closes after any item, known or not,
     * and true marks the item as handled.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            ViewIds.navAnalyze -> UiHelper.stash.undoStack.runAnalysis()
            ViewIds.navNewFrame -> showNewFrameDialog()
            ViewIds.navZoomFit -> viewControl.zoomToFit()
            ViewIds.navSaveAs -> showSaveAsDialog()
            ViewIds.navSections -> {
                if (currentFragment !is SectionsFragment)
                    showFragment(SectionsFragment())
            }
            ViewIds.navProjects -> {
                if (currentFragment !is ProjectListFragment)
                    showFragment(ProjectListFragment())
            }
            ViewIds.navAddNode -> viewControl.state = ViewState.ADD_NODE
            ViewIds.navAddFrameElement -> viewControl.state = ViewState.ADD_FRAME_ELEMENT
            ViewIds.navAddTrussElement -> viewControl.state = ViewState.ADD_TRUSS_ELEMENT
            ViewIds.navAddHingeSupport -> viewControl.state = ViewState.ADD_HINGE_SUPPORT
            ViewIds.navAddFixedSupport -> viewControl.state = ViewState.ADD_FIXED_SUPPORT
            ViewIds.navAddRollerSupport -> viewControl.state = ViewState.ADD_ROLLER_SUPPORT
            ViewIds.navAddInternalHinge -> viewControl.state = ViewState.ADD_INTERNAL_HINGE
            ViewIds.navAddPointLoad -> viewControl.state = ViewState.ADD_POINT_LOAD
            ViewIds.navAddMomentLoad -> viewControl.state = ViewState.ADD_MOMENT_LOAD
            ViewIds.navDiagramNone -> setDisplayMode(DiagramType.NONE)
            ViewIds.navDiagramAxial -> setDisplayMode(DiagramType.AXIAL)
            ViewIds.navDiagramShear -> setDisplayMode(DiagramType.SHEAR)
            ViewIds.navDiagramMoment -> setDisplayMode(DiagramType.MOMENT)
            ViewIds.navDiagramSlope -> setDisplayMode(DiagramType.SLOPE)
            ViewIds.navDiagramDeflection -> setDisplayMode(DiagramType.DEFLECTION)
            ViewIds.navDiagramDeflectionScaled -> setDisplayMode(DiagramType.DEFLECTION_SCALED)
            ViewIds.navAbout -> showAboutDialog()
            ViewIds.navReport -> exportReport()
            ViewIds.navShare -> showShareDialog()
            ViewIds.navImport -> importProject()
            ViewIds.navSettings -> {
                startActivity(Intent(this, SettingsActivity::class.java))
            }
        }
        rootBinding.drawerLayout.closeDrawers()
        return true
    }

    /**
     * A cancelled picker leaves data or its URI null, and the method returns at once. Each branch
     * acts on a URI from the picker that matches its request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == reportRequestCode) {
            val uri = data?.data ?: return
            // Writing the PDF is left to PdfReportTask, which gets this activity and the chosen
            // URI.
            PdfReportTask(this, uri).execute()
        } else if (requestCode == exportRequestCode) {
            val uri = data?.data ?: return
            val file = DocumentFile.fromSingleUri(this, uri) ?: return
            // The toast is shown after ExportWriter.write returns.
            ExportWriter.write(ProjectStorage.getProjectFile(), file)
            Toast.makeText(this, "Project Exported!", Toast.LENGTH_SHORT).show()
        } else if (requestCode == openRequestCode) {
            val uri = data?.data ?: return
            val file = DocumentFile.fromSingleUri(this, uri) ?: return
            ProjectStorage.importProject(file)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Bindings are inflated and set as content before anything reads binding or viewControl. The
     * global holders StructureModel and ScaleHolder then receive callbacks that call back into
     * this activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        rootBinding = DrawerNavBinding.inflate(layoutInflater)
        binding = rootBinding.controlPanel
        setContentView(rootBinding.root)
        setSupportActionBar(rootBinding.toolbar)
        ScaleHolder.setTagProvider { getFrameTag() }
        StructureModel.setCodeMode(false)
        // Registered with this activity as lifecycle owner, so the callback is active only while
        // the activity is at least started.
        onBackPressedDispatcher.addCallback(this, backPressCallback)

        enableEdgeToEdge()
        // Edge-to-edge drawing puts the content under the system bars, so the listener pads the
        // main container to keep it clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.mainContainer)) { v, insets ->
            applyWindowInsets(v, insets)
        }

        // The listener's value is cast to Boolean and forwarded; refreshAnalysisState moves the
        // handling to the UI thread, since the solve can run in the background.
        StructureModel.setUpdateListener { success -> refreshAnalysisState(success as Boolean) }
        ScaleHolder.setSnackbarHandler { message, actionText, action -> showSnackbar(message, actionText, action) }

        // The toggle keeps the toolbar's navigation icon in step with the drawer as it opens and
        // closes.
        val toggle = ActionBarDrawerToggle(this, rootBinding.drawerLayout, rootBinding.toolbar, StringResources.navigationDrawerOpen, StringResources.navigationDrawerClose)
        rootBinding.drawerLayout.addDrawerListener(toggle)
        toggle.syncState()
        rootBinding.navigationView.setNavigationItemSelectedListener(this)

        title = ""
        rootBinding.toolbar.setNavigationIcon(DrawableIds.navigationIcon)
        rootBinding.toolbar.title = ""
        rootBinding.toolbar.subtitle = ""

        selectionHandler = ElementSelectionHandler(this, viewControl)

        rootBinding.drawerLayout.addDrawerListener(this)
        ProjectStorage.loadLastProject()
        viewControl.transform.resume()

        // First button analyzes, second fits the model to the view, third and fourth zoom in and
        // out about the view centre.
        binding.thirdButton.setOnClickListener {
            viewControl.zoomInAtCenter()
        }
        binding.fourthButton.setOnClickListener {
            viewControl.zoomOutAtCenter()
        }
        binding.secondButton.setOnClickListener {
            viewControl.zoomToFit()
        }
        binding.firstButton.setOnClickListener {
            UiHelper.stash.undoStack.runAnalysis()
        }
    }

    /**
     * Pads only the left, right and bottom; the top padding stays 0. A 48-pixel navigation bar
     * gives 48 pixels of bottom padding. The insets are returned as they came in, so child views
     * still receive them.
     */
    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
        return insets
    }

    /**
     * Posts to the UI thread because updateStatusView touches views.
     */
    private fun refreshAnalysisState(result: Boolean) {
        runOnUiThread { updateStatusView(result) }
    }

    /**
     * The menu is stored before setDisplayMode runs, so the first sync can check the options items
     * as well.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuIds.main, menu)
        optionsMenu = menu
        setDisplayMode(UiHelper.stash.activeDiagram)
        return true
    }


    /**
     * These items reach tools the drawer does not list, such as distributed loads, node loads,
     * rotation-lock supports, support displacement and support deletion.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            ViewIds.addNode -> viewControl.state = ViewState.ADD_NODE
            ViewIds.addFrameElement -> viewControl.state = ViewState.ADD_FRAME_ELEMENT
            ViewIds.addTrussElement -> viewControl.state = ViewState.ADD_TRUSS_ELEMENT
            ViewIds.sections -> {
                if (currentFragment !is SectionsFragment)
                    showFragment(SectionsFragment())
            }
            ViewIds.addHingeSupport -> viewControl.state = ViewState.ADD_HINGE_SUPPORT
            ViewIds.addRollerSupport -> viewControl.state = ViewState.ADD_ROLLER_SUPPORT
            ViewIds.addFixedSupport -> viewControl.state = ViewState.ADD_FIXED_SUPPORT
            ViewIds.addRotationLockSupport -> viewControl.state = ViewState.ADD_ROTATION_LOCK_SUPPORT
            ViewIds.addInternalHinge -> viewControl.state = ViewState.ADD_INTERNAL_HINGE
            ViewIds.addNodeLoad -> viewControl.state = ViewState.ADD_NODE_LOAD
            ViewIds.addPointLoad -> viewControl.state = ViewState.ADD_POINT_LOAD
            ViewIds.addMomentLoad -> viewControl.state = ViewState.ADD_MOMENT_LOAD
            ViewIds.addDistributedLoad -> viewControl.state = ViewState.ADD_DISTRIBUTED_LOAD
            ViewIds.deleteSupport -> viewControl.state = ViewState.DELETE_SUPPORT
            ViewIds.addSupportDisplacement -> viewControl.state = ViewState.ADD_SUPPORT_DISPLACEMENT
            ViewIds.diagramNone -> setDisplayMode(DiagramType.NONE)
            ViewIds.diagramAxial -> setDisplayMode(DiagramType.AXIAL)
            ViewIds.diagramShear -> setDisplayMode(DiagramType.SHEAR)
            ViewIds.diagramMoment -> setDisplayMode(DiagramType.MOMENT)
            ViewIds.diagramSlope -> setDisplayMode(DiagramType.SLOPE)
            ViewIds.diagramDeflection -> setDisplayMode(DiagramType.DEFLECTION)
            ViewIds.diagramDeflectionScaled -> setDisplayMode(DiagramType.DEFLECTION_SCALED)
            ViewIds.zoomFit -> viewControl.zoomToFit()
            ViewIds.about -> showAboutDialog()
            ViewIds.report -> exportReport()
            ViewIds.freeBody -> startActivity(Intent(this, FreeBodyActivity::class.java))
            ViewIds.analyze -> {
                // Set before the solve starts, so a failed result coming back through the update
                // listener opens the error dialog.
                errorDialogPending = true
                UiHelper.stash.solveInBackground()
                viewControl.invalidate()
            }
            else -> return false
        }
        return false
    }

    /**
     * Hides every options item while the drawer is open; onDrawerClosed triggers this pass again
     * to show them.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val isVisible = !rootBinding.drawerLayout.isDrawerOpen(GravityCompat.START)
        for (index in 0 until menu.size()) {
            menu.getItem(index).setVisible(isVisible)
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Resumes the view transform here and pauses it in onPause, so it runs only while the activity
     * is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        PaintStyles.applyTo(this)
        viewControl.transform.resume()
    }

    override fun onPause() {
        viewControl.transform.pause()
        super.onPause()
    }

    /**
     * Back presses act in three steps: an open drawer closes, an active tool state resets to NONE,
     * and only then does exit need two presses. A press at 0 ms shows the prompt, a press at 1500
     * ms finishes the activity, and a press at 2500 ms starts the prompt over.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (rootBinding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                rootBinding.drawerLayout.closeDrawer(GravityCompat.START)
            } else if (viewControl.state != ViewState.NONE) {
                viewControl.state = ViewState.NONE
            } else {
                if (exitPending) {
                    // Pauses the transform before finishing, as onPause does.
                    viewControl.transform.pause()
                    finish()
                } else {
                    exitPending = true
                    Toast.makeText(this@MainActivity, getString(StringIds.exitPrompt), Toast.LENGTH_SHORT).show()
                    Handler().postDelayed({
                        exitPending = false
                    }, 2000)
                }
            }
        }
    }

    /**
     * Set as ScaleHolder's snackbar handler in onCreate. The snackbar is anchored to the drawer
     * layout, and its action forwards the tapped view to the given callback; the canvas is redrawn
     * after it is shown.
     */
    private fun showSnackbar(message: String, actionText: String, action: (View) -> Unit) {
        Snackbar.make(rootBinding.drawerLayout, message, Snackbar.LENGTH_SHORT)
                .setAction(actionText) { view -> action(view) }.show()
        viewControl.invalidate()
    }

    /**
     * Refreshes the header and the info box after each analysis update; the info box shows the
     * selected item's text, or an empty string when nothing is selected.
     */
    private fun updateStatusView(success: Boolean) {
        updateHeaderTitle()
        val selItem = UiHelper.stash.findSelectedItem()
        val selStr = selItem?.text ?: ""
        viewControl.infoBox.showText(selStr)
        if (success) {
            // A successful analysis clears any earlier failure message, and the Analyze request
            // it answered.
            viewControl.statusMessage = ""
            errorDialogPending = false
        } else {
            // The failure message is set only when the model has at least one frame or truss, so a
            // failed analysis of an empty model leaves the status as it was.
            if (UiHelper.stash.frames.isNotEmpty() || UiHelper.stash.trusses.isNotEmpty()) {
                viewControl.statusMessage = "Analysis Failed! Check Model."
            }
            // The flag is cleared once the dialog is shown, or by a success, so one Analyze
            // request yields at most one error dialog.
            if (errorDialogPending) {
                // All solver errors go into one message, one per line, separated by CRLF.
                val message = FrameSolver.instance.errors.joinToString("\r\n")
                ConfirmDialogFragment.Factory.newInstance("Error", message, "OK")
                        .show(supportFragmentManager, "")
                errorDialogPending = false
            }
        }
        // Redraws once at the end, so the new status message and the info text show up together.
        viewControl.invalidate()
    }
}
