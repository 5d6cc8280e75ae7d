// Stand-in for the Play services measurement service that AnalyticsBridge forwards to. It keeps
// what it is told in memory: logged events go to the event listener, user properties and
// conditional user properties are kept, and nothing is recorded while data collection is off.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import com.google.android.gms.measurement.internal.MeasurementEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeasurementClient {
    /** How many user properties the service keeps for an app. */
    public static final int MAX_USER_PROPERTIES = 25;

    private final List<Bundle> conditionalUserProperties = new ArrayList<>();
    private final Map<String, Object> userProperties = new HashMap<>();
    private MeasurementEventListener eventListener;
    private boolean dataCollectionEnabled = true;

    public List<Bundle> getConditionalUserProperties(String origin, String prefix) {
        List<Bundle> found = new ArrayList<>();
        for (Bundle property : conditionalUserProperties) {
            String name = property.getString("name", "");
            if ((origin == null || origin.equals(property.getString("origin"))) && (prefix == null || name.startsWith(prefix))) {
                found.add(property);
            }
        }
        return found;
    }

    public int getMaxUserProperties(String origin) {
        return MAX_USER_PROPERTIES;
    }

    public void logEventWithOrigin(String origin, String name, Bundle params) {
        if (dataCollectionEnabled && eventListener != null) {
            eventListener.onEvent(origin, name, params, System.currentTimeMillis());
        }
    }

    public void logEvent(String name, String origin, Bundle params) {
        logEventWithOrigin(origin, name, params);
    }

    public void setEventListener(MeasurementEventListener listener) {
        eventListener = listener;
    }

    public void setConditionalUserProperty(Bundle property) {
        if (dataCollectionEnabled) {
            conditionalUserProperties.add(new Bundle(property));
        }
    }

    public void setUserProperty(String origin, String name, Object value, boolean setTimestamp) {
        if (dataCollectionEnabled && userProperties.size() < MAX_USER_PROPERTIES) {
            userProperties.put(name, value);
        }
    }

    public void setDataCollectionEnabled(boolean enabled) {
        dataCollectionEnabled = enabled;
    }
}
