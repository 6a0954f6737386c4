/*
 * Shows a form dialog that either adds a new beam section to the shared stash or replaces an
 * existing one by id, then persists the project. onCreateDialog fills the form from the stashed
 * section with the matching id, or from a default custom section, and a type spinner switches
 * which group of inputs is visible through the three show methods. The positive button is wired
 * only once the dialog is shown, so saveSection can reject the input and leave the dialog open.
 * saveSection validates the name, converts every field from display units, changes the stash,
 * passes a copy of the list to the callback, saves the project and dismisses, in that order.
 */
package app.calc.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.binding.ScrollFormBinding
import app.colors.ArrayIds
import app.colors.StringIds
import app.colors.UiHelper
import app.projects.SectionsFragment
import app.sections.CircleSection
import app.sections.CustomSection
import app.sections.RectSection
import app.sections.Section
import app.sections.SectionType
import app.structure.ProjectStorage
import app.view.UnitFormat.instance as UnitFormat
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class SectionDialogFragment : DialogFragment() {

    /**
     * Null means the dialog adds a new section; otherwise it is the id of the section being
     * replaced.
     */
    var sectionId: String? = null
    /**
     * Receives a copy of the stash's section list after each successful save.
     */
    var onSectionAdded: (List<Section>) -> Unit = { }
    /**
     * Set in onCreateDialog, so saveSection and the show methods must not run before the dialog is
     * built.
     */
    lateinit var ui: ScrollFormBinding

    companion object {
        /**
         * No arguments are set here, so sectionId stays null and the dialog opens in add mode.
         */
        fun newInstance(onSectionAdded: (List<Section>) -> Unit): SectionDialogFragment {
            return SectionDialogFragment().apply {
                this.onSectionAdded = onSectionAdded
            }
        }

        /**
         * Only the id is kept, in the arguments, which outlive a recreation of the activity; fields
         * are read from the stash by id when the dialog is built, falling back to defaults if none
         * matches.
         */
        fun newEditInstance(section: Section, onSectionAdded: (List<Section>) -> Unit): SectionDialogFragment {
            return SectionDialogFragment().apply {
                // The key "section" is the one onCreateDialog reads back into sectionId.
                this.arguments = bundleOf("section" to section.id)
                this.onSectionAdded = onSectionAdded
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Read from the arguments on every build, so edit mode survives recreation even though the
        // callback does not.
        sectionId = arguments?.getString("section")
        // Rebuilt after a recreation of the activity, the fragment has lost the caller's callback;
        // the sections panel in the same fragment manager then reloads its list instead.
        if (savedInstanceState != null) onSectionAdded = {
            parentFragmentManager.fragments.filterIsInstance<SectionsFragment>().forEach { it.reloadSections() }
        }
        val dialogBuilder = MaterialAlertDialogBuilder(requireContext()).apply {
            if (sectionId == null) {
                setTitle(StringIds.addSectionTitle)
            } else {
                setTitle(StringIds.editSectionTitle)
            }
        }

        // Inflated with no parent because the view is handed to the dialog through setView below.
        ui = ScrollFormBinding.inflate(requireActivity().layoutInflater, null, false)

        // The adapter and the selection listener read the same string array, so a spinner position
        // indexes straight into it.
        ui.spinner.adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_dropdown_item,
            resources.getStringArray(ArrayIds.sectionTypes)
        )
        ui.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The chosen entry's text is mapped to a SectionType; only CIRCLE and CUSTOM get
                // their own inputs, and every other result falls through to the rectangle inputs.
                val selectedSectionType = SectionType.fromString(
                    resources.getStringArray(ArrayIds.sectionTypes)[position]
                )

                when (selectedSectionType) {
                    SectionType.CIRCLE -> {
                        showCircleInputs()
                    }
                    SectionType.CUSTOM -> {
                        showCustomInputs()
                    }
                    else -> {
                        showRectInputs()
                    }
                }
            }
        }

        // Each hint carries the current display unit, which is the unit the matching field is
        // filled in and parsed back from.
        ui.inputLayout8.hint = requireContext().getString(StringIds.hintUnitWeight, UnitFormat.getUnitWeightUnit())
        ui.inputLayout4.hint = requireContext().getString(StringIds.hintElasticModulus, UnitFormat.getStressUnit())
        ui.inputLayout3.hint = requireContext().getString(StringIds.hintDiameter, UnitFormat.getLengthUnit())
        ui.inputLayout9.hint = requireContext().getString(StringIds.hintWidth, UnitFormat.getLengthUnit())
        ui.inputLayout2.hint = requireContext().getString(StringIds.hintDepth, UnitFormat.getLengthUnit())
        ui.inputLayout5.hint = requireContext().getString(StringIds.hintMomentOfInertia, UnitFormat.getMomentOfInertiaUnit())
        ui.inputLayout1.hint = requireContext().getString(StringIds.hintArea, UnitFormat.getAreaUnit())

        // Values shown when no existing section matches sectionId
        val defaultSection = CustomSection("0", UiHelper.getStash().nextSectionName(), 2e11, 1e-4, .05, 0.0, 0.0)
        // Stored values are converted with UnitFormat's to- functions for display, and saveSection
        // applies the matching from- functions; the thermal coefficient is shown and read without
        // conversion.
        val section = UiHelper.getStash().sections.find { s -> s.id == sectionId } ?: defaultSection

        ui.editText6.setText(section.name)
        ui.editText4.setText(UnitFormat.toStressUnit(section.elasticModulus).toString())
        ui.editText5.setText(UnitFormat.toMomentOfInertiaUnit(section.momentOfInertia).toString())
        ui.editText1.setText(UnitFormat.toAreaUnit(section.area).toString())
        ui.editText8.setText(UnitFormat.toUnitWeightUnit(section.unitWeight).toString())
        ui.editText7.setText(section.thermalCoefficient.toString())

        // Each branch sets the visible inputs at once and selects the matching spinner position (0
        // rectangle, 1 circle, 2 custom), so this order has to match the order of the string
        // array.
        if (section is RectSection) {
            ui.editText9.setText(UnitFormat.toLengthUnit(section.width).toString())
            ui.editText2.setText(UnitFormat.toLengthUnit(section.depth).toString())
            showRectInputs()
            ui.spinner.setSelection(0)
        } else if (section is CircleSection) {
            ui.editText3.setText(UnitFormat.toLengthUnit(section.diameter).toString())
            showCircleInputs()
            ui.spinner.setSelection(1)
        } else {
            ui.spinner.setSelection(2)
            showCustomInputs()
        }

        val activity = activity as AppCompatActivity
        // The pairing follows the fields, not the digits in the names; for example imageButton6
        // goes with editText8 and imageButton2 goes with editText7.
        UiHelper.bindNumberButton(activity, ui.imageButton1, ui.editText1)
        UiHelper.bindNumberButton(activity, ui.imageButton5, ui.editText5)
        UiHelper.bindNumberButton(activity, ui.imageButton4, ui.editText4)
        UiHelper.bindNumberButton(activity, ui.imageButton6, ui.editText8)
        UiHelper.bindNumberButton(activity, ui.imageButton2, ui.editText7)
        UiHelper.bindNumberButton(activity, ui.imageButton7, ui.editText9)
        UiHelper.bindNumberButton(activity, ui.imageButton3, ui.editText2)
        UiHelper.bindNumberButton(activity, ui.imageButton8, ui.editText3)

        dialogBuilder.setView(ui.scrollView)
        if (sectionId == null) {
            // The null listener only creates the button. Its real handler is attached in the show
            // listener below.
            dialogBuilder.setPositiveButton(StringIds.buttonAdd, null)
        } else {
            dialogBuilder.setPositiveButton(StringIds.buttonSave, null)
        }
        dialogBuilder.setNegativeButton(StringIds.buttonCancel, null)

        val dialog = dialogBuilder.create()
        // AlertDialog dismisses itself after its own button handling runs. Replacing the buttons'
        // click listeners once the dialog is shown, when getButton no longer returns null, keeps
        // the dialog open whenever saveSection returns early.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).apply {
                setOnClickListener {
                    saveSection(dialog)
                }
            }
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener {
                dialog.dismiss()
            }
        }
        // A tap outside the dialog no longer discards what was typed.
        dialog.setCanceledOnTouchOutside(false)

        return dialog
    }

    fun saveSection(dialog: AlertDialog) {
        val name = ui.editText6.text.toString()
        // A name made only of whitespace is rejected here, before the reserved-name check, which
        // trims the name, so "  DEFAULT " is also refused.
        if (name.isBlank()) {
            Toast.makeText(requireContext(), StringIds.errorNameEmpty, Toast.LENGTH_SHORT).show()
            return
        }
        if (name.trim() == "DEFAULT") {
            Toast.makeText(requireContext(), StringIds.errorNameReserved, Toast.LENGTH_SHORT).show()
            return
        }
        // Matching is exact and case-sensitive on the untrimmed name. The section being edited is
        // skipped, so saving "S1" under its own name "S1" passes.
        var matchCount = 0
        UiHelper.getStash().sections.forEach { section ->
            if (section.name == name && section.id != sectionId) {
                matchCount++
            }
        }
        if (matchCount > 0) {
            Toast.makeText(requireContext(), StringIds.errorNameExists, Toast.LENGTH_SHORT).show()
            return
        }

        // All eight fields are parsed whatever the type. Hidden fields still hold their defaults
        // or earlier text, and only the values the chosen type's constructor takes are used.
        val elasticModulus = UnitFormat.fromStressUnit(UiHelper.parseDoubleLocale(ui.editText4.text.toString()))
        val momentOfInertia = UnitFormat.fromMomentOfInertiaUnit(UiHelper.parseDoubleLocale(ui.editText5.text.toString()))
        val area = UnitFormat.fromAreaUnit(UiHelper.parseDoubleLocale(ui.editText1.text.toString()))
        val unitWeight = UnitFormat.fromUnitWeightUnit(UiHelper.parseDoubleLocale(ui.editText8.text.toString()))
        val thermalCoefficient = UiHelper.parseDoubleLocale(ui.editText7.text.toString())
        val width = UnitFormat.fromLengthUnit(UiHelper.parseDoubleLocale(ui.editText9.text.toString()))
        val depth = UnitFormat.fromLengthUnit(UiHelper.parseDoubleLocale(ui.editText2.text.toString()))
        val diameter = UnitFormat.fromLengthUnit(UiHelper.parseDoubleLocale(ui.editText3.text.toString()))

        if (sectionId == null) {
            // The type is found by comparing the spinner's displayed text with the localized type
            // names, not by its position.
            val sectionType = ui.spinner.selectedItem.toString()
            if (sectionType == getString(StringIds.sectionTypeRect)) {
                UiHelper.getStash().sections.add(
                    RectSection(
                        name = name,
                        width = width,
                        depth = depth,
                        elasticModulus = elasticModulus,
                        unitWeight = unitWeight,
                        thermalCoefficient = thermalCoefficient
                    )
                )
            } else if (sectionType == getString(StringIds.sectionTypeCircle)) {
                UiHelper.getStash().sections.add(
                    CircleSection(
                        name = name,
                        diameter = diameter,
                        elasticModulus = elasticModulus,
                        unitWeight = unitWeight,
                        thermalCoefficient = thermalCoefficient
                    )
                )
            } else if (sectionType == getString(StringIds.sectionTypeCustom)) {
                UiHelper.getStash().sections.add(
                    CustomSection(
                        name = name,
                        elasticModulus = elasticModulus,
                        momentOfInertia = momentOfInertia,
                        area = area,
                        unitWeight = unitWeight,
                        thermalCoefficient = thermalCoefficient
                    )
                )
            }
        } else {
            // Every entry with this id is removed and one new object with the same id is appended.
            // The edited section therefore moves to the end of the list, and its type can change
            // to whatever the spinner now shows.
            val sourceList = UiHelper.getStash().sections
            val sectionsToRemove = sourceList.filter { it.id == sectionId }
            UiHelper.getStash().sections.removeAll(sectionsToRemove)
            
            val sectionType = ui.spinner.selectedItem.toString()
            if (sectionType == getString(StringIds.sectionTypeRect)) {
                UiHelper.getStash().sections.add(RectSection(sectionId!!, name, width, depth, elasticModulus, unitWeight, thermalCoefficient))
            } else if (sectionType == getString(StringIds.sectionTypeCircle)) {
                UiHelper.getStash().sections.add(CircleSection(sectionId!!, name, diameter, elasticModulus, unitWeight, thermalCoefficient))
            } else if (sectionType == getString(StringIds.sectionTypeCustom)) {
                UiHelper.getStash().sections.add(CustomSection(sectionId!!, name, elasticModulus, momentOfInertia, area, unitWeight, thermalCoefficient))
            }
        }

        // The callback gets a snapshot before the project is saved. Dismissing comes last, so
        // every early return above leaves the dialog open for correction.
        onSectionAdded(UiHelper.getStash().sections.toList())

        ProjectStorage.saveProject()

        dialog.dismiss()
    }

    /**
     * Exactly one of the three tables is visible after each show method: tableLayout1 for a
     * circle, tableLayout3 for a rectangle and tableLayout2 for a custom section.
     */
    fun showCircleInputs() {
        ui.tableLayout1.visibility = View.VISIBLE
        ui.tableLayout3.visibility = View.GONE
        ui.tableLayout2.visibility = View.GONE
    }

    fun showCustomInputs() {
        ui.tableLayout1.visibility = View.GONE
        ui.tableLayout3.visibility = View.GONE
        ui.tableLayout2.visibility = View.VISIBLE
    }

    fun showRectInputs() {
        ui.tableLayout1.visibility = View.GONE
        ui.tableLayout3.visibility = View.VISIBLE
        ui.tableLayout2.visibility = View.GONE
    }
}
