/*
 * Creates objects by looking up the requested class among its InitializerSpec entries and invoking
 * the matching callback with the supplied CreationExtras. The one-argument a delegates to h0_2.a,
 * passing this factory, while b does the lookup itself and throws when nothing usable is found.
 */
package app.viewmodel;

import androidx.lifecycle.f0_2;
import androidx.lifecycle.g0_2;
import androidx.lifecycle.h0_2;

import kotlin.jvm.internal.Intrinsics;

public final class InitializerViewModelFactory implements g0_2.b_2 {
    private final InitializerSpec[] initializers;

    public InitializerViewModelFactory(InitializerSpec... initializers) {
        Intrinsics.checkNotNullParameter(initializers, "initializers");
        this.initializers = initializers;
    }

    @Override
    public f0_2 a(Class clazz) {
        return h0_2.a(this, clazz);
    }

    @Override
    public f0_2 b(Class modelClass, CreationExtras extras) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        Intrinsics.checkNotNullParameter(extras, "extras");
        InitializerSpec[] initializerSpecArr = initializers;
        Object obj = null;
        // The loop does not stop at the first match. With duplicate entries for one class, every
        // matching callback is invoked and the last one's result wins.
        for (InitializerSpec initializerSpec : initializerSpecArr) {
            if (Intrinsics.areEqual(initializerSpec.getClazz(), modelClass)) {
                Object invoke = initializerSpec.getInitializer().invoke(extras);
                // A result that is not an f0_2 counts as no result, so it ends in the exception
                // below exactly like a missing entry.
                if (!(invoke instanceof f0_2)) {
                    invoke = null;
                }
                obj = invoke;
            }
        }
        f0_2 t = (f0_2) obj;
        if (t != null) {
            return t;
        }
        throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
    }
}
