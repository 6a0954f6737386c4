/*
 * Unchecked exception raised for setting a fragment's retain-instance flag; its message names the
 * fragment.
 */
package fragment.errors;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class SetRetainInstanceException extends RetainInstanceException {
    public SetRetainInstanceException(Fragment fragment) {
        super(fragment, "Attempting to set retain instance for fragment " + fragment);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
    }
}
