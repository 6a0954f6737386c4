/*
 * Unchecked exception for setting a fragment's user visible hint; the message records whether the
 * hint was true or false.
 */
package fragment.errors;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class SetUserVisibleHintException extends FragmentException {
    /**
     * Kept alongside the fragment so the attempted value survives.
     */
    private final boolean userVisibleHint;

    public SetUserVisibleHintException(Fragment fragment, boolean userVisibleHint) {
        super(fragment, "Attempting to set user visible hint to " + userVisibleHint + " for fragment " + fragment);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        this.userVisibleHint = userVisibleHint;
    }
}
