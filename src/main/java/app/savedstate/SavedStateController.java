/*
 * Owns a SavedStateRegistry for a SavedStateRegistryOwner and drives it through attach, restore
 * and save. performAttach must run while the owner's lifecycle is still INITIALIZED.
 * performRestore attaches first if that has not happened, then restores, and must run before the
 * lifecycle reaches STARTED. performSave writes the registered state into an outgoing Bundle.
 * Instances come only from Companion.create or from the static create that forwards to it.
 */
package app.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryOwner;

import kotlin.jvm.internal.Intrinsics;

final public class SavedStateController {

    final private SavedStateRegistryOwner owner;
    final private SavedStateRegistry savedStateRegistry;
    /**
     * Set to true at the end of performAttach. performRestore reads it to decide whether it must
     * attach first.
     */
    private boolean restored;

    private SavedStateController(SavedStateRegistryOwner owner) {
        this.owner = owner;

        savedStateRegistry = new SavedStateRegistry();
    }

    public static SavedStateController create(SavedStateRegistryOwner owner) {
        return Companion.create(owner);
    }

    public SavedStateRegistry getSavedStateRegistry() { return savedStateRegistry; }

    public void performAttach() {
        Lifecycle lifecycle = owner.getLifecycle();

        if(lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }

        // Adds a Recreator observer to the lifecycle before attaching the registry to that same
        // lifecycle.
        lifecycle.addObserver(new Recreator(owner));
        savedStateRegistry.performAttach$savedstate_release(lifecycle);
        restored = true;
    }

    public void performRestore(Bundle savedState) {

        if(!restored) {
            performAttach();
        }

        Lifecycle lifecycle = owner.getLifecycle();

        // Restoring is rejected once the owner is STARTED or later. For example, a RESUMED owner
        // throws, with that state named in the message.
        if(lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            throw new IllegalStateException("performRestore cannot be called when owner is " + lifecycle.getCurrentState());
        }

        savedStateRegistry.performRestore$savedstate_release(savedState);
    }

    public void performSave(Bundle outBundle) {
        Intrinsics.checkNotNullParameter(outBundle, "outBundle");

        savedStateRegistry.performSave(outBundle);
    }

    public static final class Factory {
        private Factory() {}

        public SavedStateController create(SavedStateRegistryOwner owner) {
            Intrinsics.checkNotNullParameter(owner, "owner");

            return new SavedStateController(owner);
        }
    }

    public static final Factory Companion = new Factory();
}
