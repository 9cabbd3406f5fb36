/*
 * Collects pairs of a Kotlin class and an initializer function, turning each class into its Java
 * Class, then hands them to InitializerViewModelFactory as a ViewModelProvider.Factory.
 */
package app.viewmodel.initializer;

import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;

/**
 * DSL Builder to define multiple [ViewModel]s and their initializers and build a [ViewModelProvider.Factory].
 */
public final class InitializerBuilder {
    private final List<InitializerEntry> initializers = new ArrayList<>();

    public final void addInitializer(KClass clazz, Function1 initializer) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        initializers.add(
                new InitializerEntry(JvmClassMappingKt.getJavaClass(clazz), initializer)
        );
    }

    public final ViewModelProvider.Factory build() {
        // Copies the list into a new array, so entries added after build() do not reach a factory
        // that was already returned.
        return new InitializerViewModelFactory(
                initializers.toArray(new InitializerEntry[0])
        );
    }
}
