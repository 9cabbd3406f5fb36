package app.viewmodel.initializer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Initializer entry how to construct the [ViewModel] with [clazz] by using the [initializer] code block.
 */
public final class InitializerEntry {
    private final Class clazz;
    private final Function1 initializer;

    /**
     * Both arguments are required; the factory picks this entry when clazz equals the requested
     * class and calls initializer with the CreationExtras.
     */
    public InitializerEntry(Class clazz, Function1 initializer) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.clazz = clazz;
        this.initializer = initializer;
    }

    public final Class getClazz() {
        return clazz;
    }

    public final Function1 getInitializer() {
        return initializer;
    }
}
