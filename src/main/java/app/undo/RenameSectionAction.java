/*
 * Sets a new section id on every frame and truss member sharing a label, and reverts the change on
 * undo. The constructor captures the label, the new id and the given member's current section id.
 * execute and undo each scan both member lists for that label. execute records each match's
 * section in oldSectionIds before overwriting it; undo reads that map back, falling back to the
 * captured old id. Both save the project. With withUndo true, each call shows an undo bar that
 * runs the opposite call with false.
 */
package app.undo;

import android.content.Context;
import android.view.View;

import app.colors.Constants;
import app.colors.StringIds;
import app.colors.UiHelper;
import app.structure.FrameMember;
import app.structure.Member;
import app.structure.ProjectStorage;
import app.structure.TrussMember;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RenameSectionAction extends UndoAction {

    /**
     * Members are matched by this label, not by object, so any member carrying the label when
     * execute runs is changed.
     */
    private final String memberLabel;
    private final String oldSectionId;
    private final String newSectionId;
    // Each member's own section before execute, which undo puts back.
    private final HashMap<Member, String> oldSectionIds = new HashMap<>();

    public RenameSectionAction(Member elem, String sectionId) {
        Intrinsics.checkNotNullParameter(elem, "elem");
        Intrinsics.checkNotNullParameter(sectionId, "sectionId");

        this.newSectionId = sectionId;
        this.oldSectionId = elem.getSectionId();
        this.memberLabel = elem.getLabel();
    }

    @Override
    public void execute(boolean withUndo) {
        if (withUndo) {
            Context context = UiHelper.getAppContext();
            String message;
            if (context == null || (message = context.getString(StringIds.sectionChanged)) == null) {
                message = "";
            }
            Constants.ScaleHolder.getUndoBar().invoke(message,
                    "Undo",
                    new Function1<View, Unit>() {
                        @Override
                        public Unit invoke(View it) {
                            Intrinsics.checkNotNullParameter(it, "it");
                            RenameSectionAction.this.undo(false);
                            return Unit.INSTANCE;

                        }
                    });
        }

        ArrayList<FrameMember> matchingMembers = new ArrayList<>();

        for (FrameMember member : UiHelper.getStash().getFrames()) {
            // Intrinsics.areEqual compares with equals and treats two nulls as equal, so members
            // with a null label match a null memberLabel.
            if (Intrinsics.areEqual(member.getLabel(), memberLabel)) {
                matchingMembers.add(member);
            }
        }

        for (FrameMember member : matchingMembers) {
            // The section is stored before the write. Example: frames A and B labelled L hold S1
            // and S2 and are renamed to S3. The map gets A to S1 and B to S2, both become S3, and
            // undo gives S1 back to A and S2 to B.
            oldSectionIds.put(member, member.getSectionId());
            member.setSectionId(newSectionId);
        }


        ArrayList<TrussMember> matchingLabels = new ArrayList<>();

        for (TrussMember label : UiHelper.getStash().getTrusses()) {
            if (Intrinsics.areEqual(label.getLabel(), memberLabel)) {
                matchingLabels.add(label);
            }
        }

        for (TrussMember label : matchingLabels) {
            // Truss members go into the same map as frames, keyed by the member object. A redo
            // overwrites their entries with the sections that undo restored.
            oldSectionIds.put(label, label.getSectionId());
            label.setSectionId(newSectionId);
        }

        ProjectStorage.INSTANCE.saveProject();
    }

    @Override
    public void undo(boolean withUndo) {
        if (withUndo) {
            Context context = UiHelper.getAppContext();
            String message;
            if (context == null || (message = context.getString(StringIds.sectionChanged)) == null) {
                message = "";
            }
            Constants.ScaleHolder.getUndoBar().invoke(message,
                    "Undo",
                    new Function1<View, Unit>() {
                        @Override
                        public Unit invoke(View it) {
                            Intrinsics.checkNotNullParameter(it, "it");
                            execute(false);
                            return Unit.INSTANCE;
                        }
                    });
        }

        // The label is matched again rather than reusing execute's lists, so members are handled
        // by the label they carry now.
        ArrayList<FrameMember> matchingMembers = new ArrayList<>();

        for (FrameMember member : UiHelper.getStash().getFrames()) {
            if (Intrinsics.areEqual(member.getLabel(), memberLabel)) {
                matchingMembers.add(member);
            }
        }

        // Every match gets back the section it held before execute; one that execute did not
        // change gets the old id of elem.
        for (FrameMember member : matchingMembers) {
            member.setSectionId(oldSectionIds.getOrDefault(member, oldSectionId));
        }


        ArrayList<TrussMember> matchingLabels = new ArrayList<>();

        for (TrussMember label : UiHelper.getStash().getTrusses()) {
            if (Intrinsics.areEqual(label.getLabel(), memberLabel)) {
                matchingLabels.add(label);
            }
        }

        for (TrussMember label : matchingLabels) {
            // Same rule as for frames: each truss gets its recorded section, otherwise the
            // captured old id.
            label.setSectionId(oldSectionIds.getOrDefault(label, oldSectionId));
        }


        ProjectStorage.INSTANCE.saveProject();
    }
}
