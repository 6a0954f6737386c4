/*
 * Editable CreationExtras whose lookups and puts go straight to the inherited map. The copy
 * constructor snapshots another instance's entries, and the no-argument constructor starts from a
 * copy of EmptyExtras.INSTANCE's map.
 */
package app.viewmodel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MutableExtras extends CreationExtras {
    public MutableExtras() {
        this(null, 1, null);
    }

    @Override
    public Object get(CreationExtras.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Returns null both for an absent key and for a key stored with a null value.
        return getMap().get(key);
    }

    public final void put(CreationExtras.Key key, Object value) {
        Intrinsics.checkNotNullParameter(key, "key");
        getMap().put(key, value);
    }

    public MutableExtras(CreationExtras initialExtras) {
        Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
        // Entries are copied into this instance's own map, so later puts here do not change
        // initialExtras.
        getMap().putAll(initialExtras.getMap());
    }

    public MutableExtras(CreationExtras creationExtras, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 0 of i selects the default: when it is set, creationExtras is ignored and
        // EmptyExtras.INSTANCE is used instead. The no-argument constructor passes 1.
        this((i & 1) != 0 ? CreationExtras.EmptyExtras.INSTANCE : creationExtras);
    }
}
