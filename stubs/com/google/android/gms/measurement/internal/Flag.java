// Stand-in for Play services' measurement flag: a named value read through its source.
package com.google.android.gms.measurement.internal;

public class Flag<V> {
    private final String name;
    private final FlagValueSource source;

    Flag(String name, FlagValueSource source) {
        this.name = name;
        this.source = source;
    }

    @SuppressWarnings("unchecked")
    public V get() {
        return (V) source.getValue();
    }
}
