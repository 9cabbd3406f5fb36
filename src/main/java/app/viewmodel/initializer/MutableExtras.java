/*
 * Gives a writable set of creation extras. It starts from a copy of another instance's map
 * entries, or from Empty.INSTANCE when none is given, and put() adds or replaces one key's value.
 */
package app.viewmodel.initializer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MutableExtras extends CreationExtras {
    public MutableExtras(CreationExtras initialExtras) {
        super();
        Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
        getMap().putAll(initialExtras.getMap());
    }

    public MutableExtras() {
        this(Empty.INSTANCE);
    }

    public final void put(Key key, Object value) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.getMap().put(key, value);
    }

    /**
     * When bit 0 of mask is set, Empty.INSTANCE replaces initialExtras; the marker is ignored.
     */
    public MutableExtras(CreationExtras initialExtras, int mask, DefaultConstructorMarker defConstructorMarker) {
        this((mask & 1) != 0 ? Empty.INSTANCE : initialExtras);
    }
}
