// Stand-in for Play services' measurement flag defaults: the value a long flag has when no
// server value is known.
package com.google.android.gms.internal.measurement;

public class FlagDefaults {
    public static Long longValue() {
        return 10000L;
    }
}
