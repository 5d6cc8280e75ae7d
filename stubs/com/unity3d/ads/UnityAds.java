// Stand-in for the Unity Ads SDK: initialize() makes the game's placements ready on the main
// looper and tells the listener; show() plays a placeholder that the listener hears start and
// finish.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UnityAds {
    public enum UnityAdsError { NOT_INITIALIZED }

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static String readyGameId;
    private static IUnityAdsListener listener;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
        UnityAds.listener = listener;
        readyGameId = null;
        handler.post(() -> {
            readyGameId = gameId;
            listener.onUnityAdsReady(gameId);
        });
    }

    public static boolean isReady(String placementId) {
        return readyGameId != null;
    }

    public static void show(Activity activity, String placementId) {
        if (!isReady(placementId)) {
            handler.post(() -> listener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, placementId));
            return;
        }
        Log.i("UnityAds", "show " + placementId);
        handler.post(() -> listener.onUnityAdsStart(placementId));
        handler.post(() -> listener.onUnityAdsFinish(placementId, FinishState.COMPLETED));
    }
}
