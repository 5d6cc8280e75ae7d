/*
 * Public facade over a MeasurementClient supplied at construction; every method forwards its
 * arguments unchanged and returns the client's result, adding no checks or state of its own.
 */
package com.google.android.gms.measurement.api;

import android.os.Bundle;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.measurement.MeasurementClient;
import com.google.android.gms.measurement.internal.MeasurementEventListener;

import java.util.List;

public class AnalyticsBridge {

    /**
     * Adds nothing to MeasurementEventListener; it exposes that listener type through this public
     * API.
     */
    public interface Listener extends MeasurementEventListener {
    }

    private final MeasurementClient service;

    @RecentlyNonNull
    public List<Bundle> getConditionalUserProperties(String origin, String prefix) {
        return service.getConditionalUserProperties(origin, prefix);
    }

    public int getMaxUserProperties(@RecentlyNonNull String name) {
        return service.getMaxUserProperties(name);
    }

    public void logEventWithOrigin(@RecentlyNonNull String origin, @RecentlyNonNull String name, @RecentlyNonNull Bundle bundle) {
        service.logEventWithOrigin(origin, name, bundle);
    }

    public void setEventListener(@RecentlyNonNull Listener listener) {
        service.setEventListener(listener);
    }

    public void setConditionalUserProperty(@RecentlyNonNull Bundle bundle) {
        service.setConditionalUserProperty(bundle);
    }

    public void setUserProperty(@RecentlyNonNull String origin, @RecentlyNonNull String name, @RecentlyNonNull Object value) {
        // The fixed true fourth argument applies to every caller; no other method here passes a
        // different value.
        service.setUserProperty(origin, name, value, true);
    }

    /**
     * Declared final, so subclasses cannot intercept this switch.
     */
    public final void setDataCollectionEnabled(boolean enabled) {
        service.setDataCollectionEnabled(enabled);
    }

    public AnalyticsBridge(MeasurementClient service) {
        this.service = service;
    }

    public void logEvent(@RecentlyNonNull String event, String origin, Bundle params) {
        service.logEvent(event, origin, params);
    }
}
