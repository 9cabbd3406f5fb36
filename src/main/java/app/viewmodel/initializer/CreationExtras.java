/*
 * Backs the androidx creation extras with a private map that keeps insertion order and that
 * subclasses reach through getMap. A lookup casts the stored value to the key's type, and Empty is
 * one shared instance whose map starts empty.
 */
package app.viewmodel.initializer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Creation extras that keep their values in a map of their own, so that subclasses such as
 * MutableExtras can fill it and copy it from other extras of this kind.
 */
public abstract class CreationExtras extends androidx.lifecycle.viewmodel.CreationExtras {
    private final Map<Key, Object> map = new LinkedHashMap<>();

    public final Map<Key, Object> getMap() {
        return map;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(Key<T> key) {
        // An absent key gives null. The cast to T is erased, so a value of the wrong type only
        // fails where the caller assigns it.
        return (T) map.get(key);
    }

    /**
     * Extras holding no value.
     */
    public static final class Empty extends CreationExtras {
        public static final Empty INSTANCE = new Empty();

        private Empty() {
        }
    }
}
