/*
 * Stateless singleton source whose getValue returns FlagDefaults.longValue() boxed as an Object;
 * the private constructor leaves INSTANCE as the only instance.
 */
package com.google.android.gms.measurement.internal;

import com.google.android.gms.internal.measurement.FlagDefaults;

final class FlagSupplier implements FlagValueSource {

    static final FlagValueSource INSTANCE = new FlagSupplier();

    private FlagSupplier() {
    }

    @Override
    public final Object getValue() {
        return FlagDefaults.longValue();
    }
}
