/*
 * Shows the project's sections as a list in a sidebar panel and lets the user add, edit and delete
 * them. reloadSections builds a fresh SectionListAdapter over the shared section list from
 * UiHelper.getStash(), and the adapter reports edit and delete requests back through the
 * SectionActionListener methods. Add and edit open SectionDialogFragment, whose callback reloads
 * the list. Delete asks for confirmation, then reassigns members, removes the section and saves
 * the project before reloading. The binding must be set in onCreateView before onViewCreated or
 * reloadSections run.
 */
package app.projects;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.binding.ConstraintListBinding;
import app.calc.dialog.SectionDialogFragment;
import app.colors.DrawableIds;
import app.colors.StringIds;
import app.colors.UiHelper;
import kotlin.Unit;
import app.sections.Section;
import kotlin.jvm.internal.Intrinsics;
import app.sectionlist.SectionListAdapter;
import app.structure.FrameMember;
import app.structure.ProjectStorage;

import java.util.ArrayList;
import java.util.List;

public final class SectionsFragment extends SidebarFragment implements SectionListAdapter.SectionActionListener {
    /**
     * Replaced with a new instance on every reloadSections call. getAdapter throws until the first
     * reload.
     */
    public SectionListAdapter adapter;
    public ConstraintListBinding binding;

    public SectionsFragment()
    {
    }

    // Moves all members of the section back to section "0", then removes the section and saves
    private static final void deleteSection(final Section section, final SectionsFragment sectionsFragment, DialogInterface dialogInterface, int i)
    {
        ArrayList members = UiHelper.getStash().getFrames();
        // Matching members are gathered in a first pass and updated in a second.
        // Intrinsics.areEqual compares the ids null-safely, so a member with a null section id
        // matches only a section whose id is also null.
        ArrayList sectionMembers = new ArrayList();
        for (Object member : members) {
            if (Intrinsics.areEqual(((FrameMember) member).getSectionId(), section.getId())) {
                sectionMembers.add(member);
            }
        }
        for (Object frameMember : sectionMembers) {
            ((FrameMember) frameMember).setSectionId("0");
        }
        // Members are reassigned before the section is removed, so none of the frames from the
        // stash is left pointing at the removed section's id.
        UiHelper.getStash().getSections().remove(section);
        ProjectStorage.INSTANCE.saveProject();
        sectionsFragment.reloadSections();
    }

    /**
     * Callback for the edit dialog. It ignores the list it receives, rebuilds the adapter from the
     * stash and returns Unit as the callback type requires.
     */
    private static final Unit refreshAfterEdit(SectionsFragment sectionsFragment, List<? extends Section> sections)
    {
        Intrinsics.checkNotNullParameter(sections, "it");
        sectionsFragment.reloadSections();
        return Unit.INSTANCE;
    }

    private static final void onSidebarCloseClick(SectionsFragment sectionsFragment, View view)
    {
        // Uses the listener that SidebarFragment.onAttach took from the host activity.
        sectionsFragment.sidebarListener.onSidebarClose();
    }

    private static final void onAddClick(SectionsFragment sectionsFragment, View view)
    {
        // Shown on the activity's fragment manager with an empty tag. The dialog's callback
        // refreshAfterAdd reloads the list once a section is added.
        SectionDialogFragment.Companion.newInstance((sections) -> refreshAfterAdd(sectionsFragment, sections)).show(sectionsFragment.requireActivity().getSupportFragmentManager(), "");
    }

    private static final Unit refreshAfterAdd(SectionsFragment sectionsFragment, List<? extends Section> sections)
    {
        Intrinsics.checkNotNullParameter(sections, "it");
        sectionsFragment.reloadSections();
        return Unit.INSTANCE;
    }

    public final void setAdapter(SectionListAdapter sectionListAdapter)
    {
        Intrinsics.checkNotNullParameter(sectionListAdapter, "<set-?>");
        this.adapter = sectionListAdapter;
    }

    public final void setBinding(ConstraintListBinding constraintListBinding)
    {
        Intrinsics.checkNotNullParameter(constraintListBinding, "<set-?>");
        this.binding = constraintListBinding;
    }

    // Asks for confirmation before the section is deleted
    @Override
    public void onSectionDelete(final Section section)
    {
        Intrinsics.checkNotNullParameter(section, "section");
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(requireContext());
        dialog.setIcon(DrawableIds.dialogIcon);
        dialog.setTitle(getString(StringIds.deleteSectionTitle));
        // The section's name is substituted into the confirmation message resource.
        dialog.setMessage(getString(StringIds.deleteSectionMessage, section.getName()));
        // Only "Yes" runs deleteSection; "No" has a null listener and only dismisses the dialog.
        dialog.setPositiveButton("Yes", (dialogInterface, i) -> deleteSection(section, this, dialogInterface, i));
        dialog.setNegativeButton("No", null);
        dialog.show();
    }

    @Override
    public void onSectionEdit(Section section)
    {
        Intrinsics.checkNotNullParameter(section, "section");
        SectionDialogFragment.Companion.newEditInstance(section, (sections) -> this.refreshAfterEdit(this, sections)).show(requireActivity().getSupportFragmentManager(), "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState)
    {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated against the container without attaching, because the framework attaches the
        // view returned from onCreateView.
        ConstraintListBinding inflate = ConstraintListBinding.inflate(inflater, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        // Must be stored before any getBinding call, because getBinding throws
        // UninitializedPropertyAccessException while the field is unset.
        setBinding(inflate);
        ConstraintLayout rootLayout = getBinding().getRootLayout();
        Intrinsics.checkNotNullExpressionValue(rootLayout, "getRoot(...)");
        return rootLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // imageButton2 closes the sidebar through the activity listener, and imageButton1 opens
        // the add dialog.
        getBinding().imageButton2.setOnClickListener((view2) -> this.onSidebarCloseClick(this, view2));

        getBinding().imageButton1.setOnClickListener((view2) -> this.onAddClick(this, view2));

        reloadSections();
    }

    public final void reloadSections()
    {
        // requireContext throws when the fragment is not attached, so reloadSections may only run
        // while the fragment is attached.
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        // Each reload builds a new adapter over the stash's current section list and sets it on
        // the list view. Changes made by the dialogs or by deleteSection therefore show up without
        // notifying the previous adapter.
        setAdapter(new SectionListAdapter(context, UiHelper.getStash().getSections(), this));
        getBinding().listView.setAdapter(getAdapter());
    }

    public final SectionListAdapter getAdapter()
    {
        SectionListAdapter sectionListAdapter = this.adapter;
        if (sectionListAdapter != null) {
            return sectionListAdapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        return null;
    }

    public final ConstraintListBinding getBinding()
    {
        ConstraintListBinding constraintListBinding = this.binding;
        if (constraintListBinding != null) {
            return constraintListBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        return null;
    }
}
