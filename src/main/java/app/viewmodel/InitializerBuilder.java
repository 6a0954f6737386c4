/*
 * Collects pairs of a class and the callback that creates it, then freezes them into an
 * InitializerViewModelFactory. addInitializer converts the ClassReference to a Java Class through
 * ClassMapping. build copies the list into an array, so initializers added after build never reach
 * a factory that was already built.
 */
package app.viewmodel;

import androidx.lifecycle.g0_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import app.functions.SectionAddedCallback;
import app.mapping.ClassMapping;
import app.reflect.ClassReference;
import kotlin.jvm.internal.Intrinsics;

public final class InitializerBuilder {
    private final List initializers = new ArrayList();

    public final void addInitializer(ClassReference clazz, SectionAddedCallback initializer) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializers.add(new InitializerSpec(ClassMapping.toJavaClass(clazz), initializer));
    }

    public final g0_2.b_2 build() {
        Collection collection = this.initializers;
        // toArray fills a new array, and Arrays.copyOf copies it again before it is passed as the
        // varargs argument.
        InitializerSpec[] initializerSpecArr = (InitializerSpec[]) collection.toArray(new InitializerSpec[0]);
        return new InitializerViewModelFactory((InitializerSpec[]) Arrays.copyOf(initializerSpecArr, initializerSpecArr.length));
    }
}
