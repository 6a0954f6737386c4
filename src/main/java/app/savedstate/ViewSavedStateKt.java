/*
 * Stores a SavedStateRegistryOwner as a tag on a view under SavedStateTagIds.savedStateTagId,
 * replacing any owner stored there before.
 */
package app.savedstate;

import android.view.View;

import androidx.savedstate.SavedStateRegistryOwner;

import kotlin.jvm.internal.Intrinsics;

public abstract class ViewSavedStateKt {

    public static void set(View view, SavedStateRegistryOwner owner) {
        Intrinsics.checkNotNullParameter(view, "<this>");

        view.setTag(SavedStateTagIds.savedStateTagId, owner);
    }
}
