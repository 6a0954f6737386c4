/*
 * Unchecked exception raised for reading a fragment's target request code; its message names the
 * fragment.
 */
package fragment.errors;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class GetTargetRequestCodeException extends TargetFragmentException {
    public GetTargetRequestCodeException(Fragment fragment) {
        super(fragment, "Attempting to get target request code from fragment " + fragment);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
    }
}
