/*
 * Lists sections by name in a ListView-style adapter, with edit and delete buttons on each row
 * that pass that row's section to the listener. The adapter reads the list it was given on every
 * call, so the count and the rows follow that list's current contents.
 */
package app.sectionlist

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageButton
import android.widget.TableLayout
import android.widget.TextView
import app.colors.LayoutIds
import app.colors.ViewIds
import app.sections.Section

class SectionListAdapter(
    private val context: Context,
    private var sections: ArrayList<Section>,
    private var listener: SectionActionListener
) : BaseAdapter() {

    interface SectionActionListener {
        fun onSectionEdit(section: Section)
        fun onSectionDelete(section: Section)
    }

    companion object {
        /**
         * Held in the companion, so all adapter instances share one inflater. Each construction
         * overwrites it, and getView depends on it having been set.
         */
        private var inflater: LayoutInflater? = null
    }

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getItem(position: Int): Section = sections[position]

    override fun getCount(): Int = sections.size

    /**
     * The position is used as the id, so ids are not stable when the list changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused as is. Its text, background and both click listeners are reset
        // below so it reflects this position and no longer the one it showed before.
        val view = convertView ?: inflater!!.inflate(LayoutIds.sectionListItem, null)
        val lowerTableLayout = view.findViewById<TableLayout>(ViewIds.tableSection)
        val nameTextView = view.findViewById<TextView>(ViewIds.txtSectionName)
        val editButton = view.findViewById<ImageButton>(ViewIds.btnEditSection)
        val deleteButton = view.findViewById<ImageButton>(ViewIds.btnDeleteSection)

        nameTextView.text = sections[position].name
        lowerTableLayout.setBackgroundColor(Color.TRANSPARENT)

        // The section is looked up when the button is clicked, not when the row is bound.
        editButton.setOnClickListener {
            listener.onSectionEdit(sections[position])
        }

        deleteButton.setOnClickListener {
            listener.onSectionDelete(sections[position])
        }

        return view
    }
}
