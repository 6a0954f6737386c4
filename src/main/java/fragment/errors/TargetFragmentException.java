/*
 * Abstract base that groups the target fragment and request code exceptions under one catchable
 * type.
 */
package fragment.errors;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public abstract class TargetFragmentException extends FragmentException {
    public TargetFragmentException(Fragment fragment, String message) {
        super(fragment, message);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
    }
}
