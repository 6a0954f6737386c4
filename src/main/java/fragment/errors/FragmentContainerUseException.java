/*
 * Unchecked exception for adding a fragment to a container through a <fragment> tag; the message
 * names both the fragment and the container.
 */
package fragment.errors;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentContainerUseException extends FragmentException {
    /**
     * Unlike the fragment, the container is stored without a null check.
     */
    private final ViewGroup container;

    public FragmentContainerUseException(Fragment fragment, ViewGroup container) {
        super(fragment, "Attempting to use <fragment> tag to add fragment " + fragment + " to container " + container);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        this.container = container;
    }
}
