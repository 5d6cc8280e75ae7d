// Stand-in for Play services' measurement event listener: hears each event that is logged.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public interface MeasurementEventListener {
    void onEvent(String origin, String name, Bundle params, long timestampMillis);
}
