/*
 * A keyed bag of extra values backed by an insertion-ordered LinkedHashMap, which subclasses read
 * and fill through getMap. EmptyExtras answers every lookup with null, whatever its map holds.
 */
package app.viewmodel;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public abstract class CreationExtras {
    private final Map map = new LinkedHashMap();

    public interface Key {
    }

    public abstract Object get(Key key);

    /**
     * Returns the live map, not a copy, which is what lets MutableExtras copy another instance's
     * entries.
     */
    public final Map getMap() {
        return this.map;
    }

    public static final class EmptyExtras extends CreationExtras {
        public static final EmptyExtras INSTANCE = new EmptyExtras();

        @Override
        public Object get(Key key) {
            Intrinsics.checkNotNullParameter(key, "key");
            return null;
        }

        private EmptyExtras() {
        }
    }
}
