/*
 * Abstract base that groups the get and set retain-instance exceptions under one catchable type.
 */
package fragment.errors;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public abstract class RetainInstanceException extends FragmentException {
    public RetainInstanceException(Fragment fragment, String message) {
        super(fragment, message);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
    }
}
