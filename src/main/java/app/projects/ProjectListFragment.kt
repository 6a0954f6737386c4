/*
 * Lists the saved projects in a sidebar pane and lets the user switch to, create or delete one.
 * refreshList rebuilds the adapter from ProjectStorage's names and highlights the row matching
 * UiHelper.stash.name. Item clicks save the current project before loading another, while create
 * and delete go through dialogs that load a project, refresh the list and store the current name
 * under the "Project" preference key. onCreateView must bind the views before refreshList runs,
 * since refreshList writes to them.
 */
package app.projects

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.edit
import app.calc.dialog.InputDialogFragment
import app.colors.DrawableIds
import app.colors.LayoutIds
import app.colors.UiHelper
import app.colors.ViewIds
import app.sectionlist.ProjectAdapter
import app.structure.ProjectStorage
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ProjectListFragment : SidebarFragment() {

    /**
     * Replaced by a new instance on each refreshList call; deleteProject edits its projects list
     * directly.
     */
    lateinit var adapter: ProjectAdapter
    private lateinit var projectList : ListView
    private lateinit var addButton : ImageButton
    private lateinit var menuButton : ImageButton
    private lateinit var emptyView : TextView

    fun refreshList() {
        val projectNames = ProjectStorage.getProjectNames()
        // Each row's delete callback opens the confirmation dialog rather than deleting at once.
        adapter = ProjectAdapter(context, projectNames) { name -> requestDelete(name) }

        // Show the empty view if the list is empty
        if (adapter.count == 0) emptyView.visibility = View.VISIBLE
        else emptyView.visibility = View.GONE
        projectList.adapter = adapter

        // Highlight the current app project
        try {
            // Any exception from the stash or adapter lookup is swallowed by the catch below,
            // leaving no row highlighted.
            for (name in projectNames) {
                if (UiHelper.stash.name == name) {
                    adapter.highlight(adapter.positionOf(name))
                    break
                }
            }
        } catch (_: Exception) {}
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(LayoutIds.projectListFragment, container, false)
        emptyView = view.findViewById(ViewIds.emptyText)
        projectList = view.findViewById(ViewIds.projectList)
        addButton = view.findViewById(ViewIds.addButton)
        menuButton = view.findViewById(ViewIds.menuButton)

        menuButton.setOnClickListener { onMenuClicked(it) }

        addButton.setOnClickListener { onAddClicked(it) }

        // Called only after all four views are bound, because it sets emptyView and projectList.
        refreshList()

        projectList.setOnItemClickListener { parent, view, position, id ->
            onItemClicked(parent, view, position, id) }

        return view
    }

    private fun onMenuClicked(view : View){
        sidebarListener.openSidebar()
    }

    private fun onAddClicked(view : View){
        requireContext().showCreateDialog(skipSave = false, cancelable = true)
    }

    private fun onItemClicked( parent: AdapterView<*>, view: View, position: Int, id: Long){
        ProjectStorage.saveProject() // Save current project before loading another one
        adapter.highlight(position) // Highlight the clicked project
        val projectName = adapter.getItem(position)
        if (UiHelper.stash.name == projectName) return // Nothing to load if it is already the current project
        // Falls back to "Structure1" when the adapter gives null for the position.
        ProjectStorage.loadProject(projectName ?: "Structure1") // Load the selected project
    }

    private fun requestDelete(projectName: String) {
        showDeleteDialog(projectName)
    }

    @Suppress("DEPRECATION")
    private fun Context.showCreateDialog(skipSave : Boolean, cancelable : Boolean){
        // cancelable fills two of the factory's parameters, so both take the same value here.
        val dialog = InputDialogFragment.FACTORY.create("New Frame", "Create a new frame", "Name", "Create", "Cancel", cancelable, cancelable, "")
        // Returning false keeps the dialog open. An empty or already existing name shows a toast
        // and is rejected; otherwise the current project is saved unless skipSave is set, the new
        // one is loaded, the list is rebuilt, the name is stored and true is returned.
        dialog.setPositiveCheck { name ->
            if (name.isEmpty()) {
                Toast.makeText(this@showCreateDialog, "Enter a name", Toast.LENGTH_SHORT).show()
                false
            }
            else if (ProjectStorage.getProjectNames().contains(name)) {
                Toast.makeText(this@showCreateDialog, "Project with the specified name already exists.", Toast.LENGTH_SHORT).show()
                false
            }
            else{
                if (!skipSave) ProjectStorage.saveProject() // Save the current project
                ProjectStorage.loadProject(name) // Load the new project
                refreshList() // Refresh list to display name of new project

                // Runs after loadProject, so the stored name is the new project's.
                this@ProjectListFragment.saveCurrentProject()

                true
            }
        }
        dialog.setDismissAction {
            // A non-cancelable dialog closes the activity when no project exists
            if (!cancelable && ProjectStorage.getProjectNames().size == 0) requireActivity().finish()
        }
        dialog.show(requireActivity().supportFragmentManager, "")
    }

    /**
     * Writes whatever UiHelper.stash.name holds, so call it only after the project to remember has
     * been loaded.
     */
    fun saveCurrentProject() {
        // Store the current project name in the preferences
        val preferences = UiHelper.getPreferences()
        preferences.edit {
            putString("Project", UiHelper.stash.name)
        }
    }

    @Suppress("DEPRECATION")
    fun showDeleteDialog(projectName: String) {
        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setIcon(DrawableIds.deleteIcon)
        builder.setTitle("Delete Project")
        builder.setMessage("Are you sure you want to delete project \"$projectName\"?")
        // Deletion happens only on "Yes"; "No" has a null listener and just dismisses.
        builder.setPositiveButton("Yes") { dialog, which -> deleteProject(projectName) }
        builder.setNegativeButton("No", null)
        builder.show()

    }

    private fun deleteProject(projectToDelete: String) {

        // The current project is replaced by another before its file is deleted; any other
        // project's file is deleted at once.
        if (UiHelper.stash.name == projectToDelete) {

            // Taken before removal so the row above the deleted one can become current.
            val deletedItemPosition : Int = adapter.projects.indexOf(projectToDelete)

            // Remove the project from the adapter list
            adapter.projects.remove(projectToDelete)
            adapter.notifyDataSetChanged() // Refresh the list view

            Toast.makeText(context, "Project \"$projectToDelete\" Deleted", Toast.LENGTH_SHORT)
                .show()

            // If no projects are left
            if (adapter.count == 0) {

                // With no projects left, the stored name is cleared, the file is removed and
                // "Structure1" is loaded, so a current project still exists.
                val preferences = UiHelper.getPreferences()
                preferences.edit {
                    putString("Project", "")
                }

                // A project's database name is its name plus ProjectStorage's extension, the same
                // form used in every deleteDatabase call here.
                val dbName = projectToDelete+ ProjectStorage.getFileExtension()
                requireContext().deleteDatabase(dbName)

                ProjectStorage.loadProject("Structure1")
                refreshList()
                saveCurrentProject()
            } else {

                // Selects the row just above, clamped at 0. For example, deleting index 3 of five
                // selects index 2, and deleting index 0 selects the new index 0.
                val newPosition : Int = if((deletedItemPosition - 1) >= 0) (deletedItemPosition - 1) else 0

                val newCurrent = adapter.getItem (newPosition )
                ProjectStorage.loadProject(newCurrent)

                adapter.highlight(newPosition)
                saveCurrentProject()

                // The file goes only after another project has been loaded and stored as current.
                requireContext().deleteDatabase(projectToDelete + ProjectStorage.getFileExtension())
            }
        } else {
            // A project that is not current only needs its file removed; refreshList then rebuilds
            // from storage.
            requireContext().deleteDatabase(projectToDelete + ProjectStorage.getFileExtension())
            Toast.makeText(context, "Project \"$projectToDelete\" Deleted", Toast.LENGTH_SHORT).show()
            refreshList()
        }
    }
}
