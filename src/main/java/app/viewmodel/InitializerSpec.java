/*
 * Immutable pairing of a Java class with the callback that InitializerViewModelFactory invokes
 * when asked for that class. Both parts are checked for null at construction.
 */
package app.viewmodel;

import app.functions.SectionAddedCallback;
import kotlin.jvm.internal.Intrinsics;

public final class InitializerSpec {
    private final Class clazz;
    private final SectionAddedCallback initializer;

    public InitializerSpec(Class clazz, SectionAddedCallback initializer) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.clazz = clazz;
        this.initializer = initializer;
    }

    public final Class getClazz() {
        return this.clazz;
    }

    public final SectionAddedCallback getInitializer() {
        return this.initializer;
    }
}
