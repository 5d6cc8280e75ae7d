// Stand-in for Play services' measurement flags, each with the source that supplies its value.
package com.google.android.gms.measurement.internal;

public class Flags {
    public static final Flag<Long> longValueFlag = new Flag<>("measurement.long_value", FlagSupplier.INSTANCE);
}
