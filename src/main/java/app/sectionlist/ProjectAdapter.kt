/*
 * Backs a list view with the names in projects and inflates a row only when no convertView is
 * offered for reuse. The highlighted position is kept apart from the list, so it must be moved
 * with highlight, often through positionOf, when names are added or removed. Each bound row gets a
 * delete listener that looks up the name by position when it is clicked.
 */
package app.sectionlist

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageButton
import android.widget.TextView
import np.com.softwel.swframe2d.R

/**
 * Lists project names, draws one row highlighted (the open project) and hands the name of a row
 * whose delete button is pressed to onDelete.
 */
class ProjectAdapter(
    context: Context?,
    val projects: ArrayList<String>,
    private val onDelete: (String) -> Unit
) : BaseAdapter() {

    private val inflater = LayoutInflater.from(context)

    // Position of the highlighted row; -1 highlights none
    private var highlighted = -1

    fun highlight(position: Int) {
        highlighted = position
        // Makes the list rebind, so both the old and the new highlighted rows repaint.
        notifyDataSetChanged()
    }

    /**
     * Gives -1 for a missing name, which highlight treats as no row.
     */
    fun positionOf(name: String): Int = projects.indexOf(name)

    /**
     * getOrNull gives null for an out-of-range position instead of throwing.
     */
    override fun getItem(position: Int): String? = projects.getOrNull(position)

    override fun getCount(): Int = projects.size

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: inflater.inflate(R.layout.project_list_item, parent, false)
        view.findViewById<TextView>(R.id.txtProjectName).text = projects[position]
        // Both branches set a colour, so a reused view does not keep a highlight from its earlier
        // position.
        view.setBackgroundColor(if (position == highlighted) 0x402196F3 else Color.TRANSPARENT)
        // Set on every bind, replacing the listener left over from the view's previous position.
        view.findViewById<ImageButton>(R.id.btnDeleteProject).setOnClickListener {
            onDelete(projects[position])
        }
        return view
    }
}
