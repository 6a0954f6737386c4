/*
 * Unchecked exception raised for reading a fragment's target fragment; its message names the
 * fragment.
 */
package fragment.errors;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class GetTargetFragmentException extends TargetFragmentException {
    public GetTargetFragmentException(Fragment fragment) {
        super(fragment, "Attempting to get target fragment from fragment " + fragment);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
    }
}
