// Stand-in for the StartApp SDK's interstitial: showAd() shows a placeholder once the SDK has an
// app id, and logs it.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

public class StartAppAd extends Ad {
    static boolean splash = true;

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
        splash = false;
    }

    public boolean showAd() {
        if (StartAppSDK.appId == null) {
            return false;
        }
        Log.i("StartAppAd", "show " + StartAppSDK.appId);
        return true;
    }
}
