/*
 * Robolectric tests for how ads fill MainActivity and the call screens, driven by whatever
 * settings are stored through AdsPrefs before each activity is built. Slot tests check which views
 * the chosen network puts on screen. Interstitial tests count shows by the log lines under a
 * network's tag and read MainActivity.adCounter directly. Idling the main looper lets pending ad
 * loads finish, so whether a test idles between actions decides whether an ad is loaded when the
 * next action is counted.
 */
package com.calmezo.prank.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calmezo.prank.app.callprank.FBVideoCallActivity;
import com.calmezo.prank.app.callprank.FBVoiceCallActivity;
import com.calmezo.prank.app.callprank.TeleVideoCallActivity;
import com.calmezo.prank.app.callprank.TeleVoiceCallActivity;
import com.calmezo.prank.app.callprank.WAVideoCallActivity;
import com.calmezo.prank.app.callprank.WAVoiceCallActivity;
import com.calmezo.prank.app.config.AdsPrefs;
import com.facebook.ads.AdView;
import com.unity3d.services.banners.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Fills saveAds positionally, in the order adsPrefsDefaultsAndSaveOrder checks: status,
     * network type, the FAN banner, interstitial and native ids, the StartApp id, the interstitial
     * interval, a date, the Unity game, banner and interstitial ids, and last the in-app update
     * and review switches, both off here so neither runs beside the ads.
     */
    private void store(String type, int interval) {
        new AdsPrefs(context).saveAds("on", type, "fan_banner", "fan_inter", "fan_native", "startapp_app", interval, 0, 0,
                "2026-12-01", "", "unity_game", "unity_banner", "unity_inter", "", "", "", "", "", "off", "off", 0);
    }

    /**
     * Builds MainActivity through resume and then runs the main looper, so ads that load
     * asynchronously are in place before any assertion.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * ShadowLog keeps every log line of the test, so this count is cumulative across actions and
     * across screens built in the same test.
     */
    private static int shows(String tag) {
        return ShadowLog.getLogsForTag(tag).size();
    }

    /** An action that counts toward the interstitial: changing the photo. */
    private static void act(MainActivity activity) {
        activity.findViewById(R.id.btn_chang_img).performClick();
    }

    @Test
    public void fanAdsFillTheirSlots() {
        store("fan", 2);
        MainActivity activity = start();
        ViewGroup banner = activity.findViewById(R.id.fan_banner_view_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(AdView.class, banner.getChildAt(0).getClass());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_fan_native).getVisibility());
        TextView title = activity.findViewById(R.id.native_ad_title);
        assertEquals("Advertiser", title.getText().toString());
        assertEquals(ContextCompat.getColor(context, R.color.colorPrimaryDark), title.getCurrentTextColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.native_ad_call_to_action).getVisibility());
    }

    @Test
    public void startAppAdsFillTheirSlots() {
        store("startapp", 2);
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.startapp_banner_view_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.startapp_native_template).getVisibility());
        assertEquals("Sample ad 1", ((TextView) activity.findViewById(R.id.startapp_native_title)).getText().toString());
        assertEquals("Install", ((Button) activity.findViewById(R.id.startapp_native_button)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.startapp_native_image)).getDrawable());
    }

    @Test
    public void unityBannerShowsOnceReady() {
        store("unity", 2);
        MainActivity activity = start();
        ViewGroup banner = activity.findViewById(R.id.bottomBanner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(BannerView.class, banner.getChildAt(0).getClass());
    }

    /**
     * With interval 3 the expected counter goes 1, 2, 3 and a show, then 1, 2, 3 and a second
     * show, ending at 1 after six actions; idling after each action lets the interstitial reload
     * before the next one.
     */
    @Test
    public void interstitialShowsOnEveryNthCountedAction() {
        store("fan", 3);
        MainActivity activity = start();
        for (int action = 1; action <= 6; action++) {
            act(activity);
            idle();
        }
        assertEquals(2, shows("InterstitialAd"));
        assertEquals(1, activity.adCounter);
    }

    /**
     * Without idling, the interstitial shown on the second action has not reloaded, so the third
     * action leaves the counter at 1; after idle the fourth action counts again and lifts it to 2.
     */
    @Test
    public void fanCountsOnlyWhileLoaded() {
        store("fan", 2);
        MainActivity activity = start();
        act(activity);
        act(activity);
        assertEquals(1, shows("InterstitialAd"));
        act(activity);
        assertEquals(1, activity.adCounter);
        idle();
        act(activity);
        assertEquals(2, activity.adCounter);
    }

    /**
     * No idle follows the build, yet the first action already lifts the counter from 1 to 2 and
     * the second shows a StartApp ad, so this network counts actions without waiting for a load.
     */
    @Test
    public void startAppCountsEveryAction() {
        store("startapp", 2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        act(activity);
        assertEquals(2, activity.adCounter);
        act(activity);
        assertEquals(1, shows("StartAppAd"));
    }

    /**
     * Only created, neither started nor resumed, and not idled, so the Unity interstitial is not
     * ready and the first action leaves the counter at 1; after idle, two actions give one show at
     * interval 2.
     */
    @Test
    public void unityCountsOnlyWhileReady() {
        store("unity", 2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        act(activity);
        assertEquals(1, activity.adCounter);
        idle();
        act(activity);
        act(activity);
        assertEquals(1, shows("UnityAds"));
    }

    /**
     * An interval of 0 is stored, and three idled actions must still produce no interstitial.
     */
    @Test
    public void intervalBelowOneNeverShows() {
        store("fan", 0);
        MainActivity activity = start();
        for (int action = 1; action <= 3; action++) {
            act(activity);
            idle();
        }
        assertEquals(0, shows("InterstitialAd"));
    }

    private static final Class<?>[] screens = {WAVideoCallActivity.class, WAVoiceCallActivity.class,
        FBVideoCallActivity.class, FBVoiceCallActivity.class, TeleVideoCallActivity.class, TeleVoiceCallActivity.class};

    @Test
    public void callScreensStartWithEachNetworkAndShowOnClose() {
        // A 3000 ms media length with no preparation delay lets each call screen's MediaPlayer
        // prepare under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        String[][] networks = {{"fan", "InterstitialAd"}, {"startapp", "StartAppAd"}, {"unity", "UnityAds"}};
        for (String[] network : networks) {
            // Interval 1 means every back press that closes a call screen shows one ad, so each
            // network's tag must collect exactly six lines.
            store(network[0], 1);
            for (Class<?> screen : screens) {
                Activity call = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
                idle();
                call.onBackPressed();
                assertTrue(call.isFinishing());
            }
            assertEquals(network[0], screens.length, shows(network[1]));
        }
    }

    /** Each call is a new screen, so the count toward the interval has to outlive it. */
    @Test
    public void callScreenIntervalCountsAcrossCalls() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        store("fan", 2);
        for (Class<?> screen : screens) {
            int before = shows("InterstitialAd");
            for (int call = 1; call <= 2; call++) {
                Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
                idle();
                activity.onBackPressed();
            }
            // Two closes of the same screen at interval 2 must add exactly one show, whichever
            // screen it is.
            assertEquals(screen.getSimpleName(), before + 1, shows("InterstitialAd"));
        }
    }

    @Test
    public void adsPrefsDefaultsAndSaveOrder() {
        AdsPrefs prefs = new AdsPrefs(context);
        assertEquals("0", prefs.getAdStatus());
        assertEquals("0", prefs.getUnityIdInter());
        assertEquals(0, prefs.getInterstitialAdInterval());
        // A fresh AdsPrefs reports "0" for the checked string settings and 0 for the interval;
        // after saving distinct values the getters must return them in the order the arguments
        // were passed, while arguments without a checked getter take unchecked values.
        prefs.saveAds("on", "fan", "b", "i", "n", "s", 4, 5, 6, "d", "y", "u", "ub", "ui", "c", "f", "dr", "in", "z", "up", "re", 7);
        String[] got = {prefs.getAdStatus(), prefs.getAdType(), prefs.getFanBannerUnitId(), prefs.getFanInterstitialUnitId(),
            prefs.getFanNativeUnitId(), prefs.getStartappAppId(), prefs.getDateTime(), prefs.getUnityId(), prefs.getUnityIdBanner(),
            prefs.getUnityIdInter(), prefs.getInapUpdate(), prefs.getInapReview()};
        assertEquals("[on, fan, b, i, n, s, d, u, ub, ui, up, re]", java.util.Arrays.toString(got));
        assertEquals(4, prefs.getInterstitialAdInterval());
    }
}
