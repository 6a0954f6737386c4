/*
 * Unchecked exception for setting a fragment's target; the fragment and the non-null target are
 * both named in the message.
 */
package fragment.errors;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class SetTargetFragmentException extends TargetFragmentException {
    /**
     * The request code is stored without a range check, so any int is accepted, negatives
     * included.
     */
    private final int requestCode;
    private final Fragment targetFragment;

    public SetTargetFragmentException(Fragment fragment, Fragment targetFragment, int requestCode) {
        super(fragment, "Attempting to set target fragment " + targetFragment + " with request code " + requestCode + " for fragment " + fragment);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(targetFragment, "targetFragment");
        this.targetFragment = targetFragment;
        this.requestCode = requestCode;
    }
}
