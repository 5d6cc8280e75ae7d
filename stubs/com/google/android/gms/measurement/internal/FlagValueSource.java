// Stand-in for Play services' measurement flag value source: where a flag reads its value.
package com.google.android.gms.measurement.internal;

public interface FlagValueSource {
    Object getValue();
}
