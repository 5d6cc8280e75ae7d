/*
 * Robolectric tests for the menu buttons of MainActivity and for the settings and privacy-policy
 * requests, which go to a MockWebServer. Its address is handed over through the settings.base_url
 * system property before any activity starts, and the server answers with queued bodies in the
 * order they were enqueued. Tests that start MainActivity while online queue a body for its
 * settings fetch as well.
 */
package com.calmezo.prank.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.calmezo.prank.app.config.AdsPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class MenuAndSettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty("settings.base_url", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        // Points later tests at a fixed local address instead of this server once it is shut down.
        System.setProperty("settings.base_url", "http://localhost:1/");
        server.shutdown();
    }

    /** Retrofit answers on the main looper once OkHttp is done, so the looper is run until then. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds, before the final assertion fails the
        // test.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aboutShowsDialog() {
        start().findViewById(R.id.menu_about).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        android.view.ViewGroup content = dialog.findViewById(android.R.id.content);
        android.view.ViewGroup about = (android.view.ViewGroup) content.getChildAt(0);
        assertEquals(context.getString(R.string.app_name), ((TextView) about.getChildAt(0)).getText().toString());
    }

    @Test
    public void rateOpensStoreOrFallsBackToWeb() {
        MainActivity activity = start();
        activity.findViewById(R.id.menu_rate).performClick();
        // Robolectric does not check for a handler by default, so the market intent is recorded
        // even though nothing could open it.
        assertEquals(Uri.parse("market://details?id=com.calmezo.prank.app"), nextStarted().getData());

        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.calmezo.prank.app");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registering only a browser for the web URL and turning activity checks on makes the
        // market intent unresolvable, so the second click is expected to fall back to the web
        // page.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.menu_rate).performClick();
        assertEquals(web, nextStarted().getData());
    }

    @Test
    public void shareSendsAppText() {
        start().findViewById(R.id.menu_share).performClick();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Fake Call Prank\n\n" + context.getString(R.string.share_text)
                + "\n\nhttps://play.google.com/store/apps/details?id=com.calmezo.prank.app", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyScreenShowsServedPolicy() throws Exception {
        // The first queued body answers the settings fetch MainActivity makes on start; its status
        // is not ok, so nothing is saved, and the second body is left for the policy request.
        server.enqueue(new MockResponse().setBody("{\"status\":\"error\"}"));
        server.enqueue(new MockResponse().setBody("{\"privacy_policy\":\"<p>We keep nothing.</p>\"}"));
        start().findViewById(R.id.menu_privacy).performClick();
        Intent privacy = nextStarted();
        assertEquals(ActivityPrivacyPolicy.class.getName(), privacy.getComponent().getClassName());
        ActivityPrivacyPolicy screen = Robolectric.buildActivity(ActivityPrivacyPolicy.class, privacy).setup().get();
        waitFor(() -> shadowOf(screen.policyView).getLastLoadDataWithBaseURL() != null);
        assertEquals("<p>We keep nothing.</p>", shadowOf(screen.policyView).getLastLoadDataWithBaseURL().data);
        // Drains the settings request so the next one taken is the policy request.
        server.takeRequest();
        assertTrue(server.takeRequest().getPath().startsWith("/api/get_privacy_policy_fakecall?api_key="));
    }

    /**
     * Builds a settings body whose fields the settings tests read back, with unity as the ad type
     * and an interval of 3.
     */
    private void serveSettings(String status, String dateTime) {
        server.enqueue(new MockResponse().setBody("{\"status\":\"" + status + "\",\"ads\":{\"ad_status\":\"on\",\"ad_type\":\"unity\","
                + "\"startapp_app_id\":\"sa\",\"interstitial_ad_interval\":3,\"date_time\":\"" + dateTime + "\","
                + "\"unity_id\":\"game\",\"inap_update\":\"on\",\"inap_review\":\"off\"}}"));
    }

    private void fetched() throws InterruptedException {
        start();
        // A log line under the tag Response is taken as the sign that the settings callback has
        // run.
        waitFor(() -> !ShadowLog.getLogsForTag("Response").isEmpty());
    }

    @Test
    public void settingsAreSavedWhenDateTimeDiffers() throws Exception {
        serveSettings("ok", "2026-12-01");
        fetched();
        assertTrue(server.takeRequest().getPath().startsWith("/api/get_pengaturan_fakecall?api_key="));
        AdsPrefs prefs = new AdsPrefs(context);
        assertEquals("2026-12-01", prefs.getDateTime());
        assertEquals("unity", prefs.getAdType());
        assertEquals("sa", prefs.getStartappAppId());
        assertEquals(3, prefs.getInterstitialAdInterval());
        assertEquals("on", prefs.getInapUpdate());
    }

    @Test
    public void settingsAreUntouchedWhenDateTimeIsEqualOrStatusIsNotOk() throws Exception {
        new AdsPrefs(context).saveAds("off", "fan", "0", "0", "0", "0", 1, 0, 0, "2026-12-01", "", "0", "0", "0", "", "", "", "", "", "0", "0", 0);
        // The served date equals the stored one, so the served unity ad type must not replace fan.
        serveSettings("ok", "2026-12-01");
        fetched();
        assertEquals("fan", new AdsPrefs(context).getAdType());

        // Clearing the log makes the next wait depend on the second response, not on the first
        // one's log line.
        ShadowLog.clear();
        // A new date with a status other than ok must also leave the stored settings unchanged.
        serveSettings("error", "2026-12-02");
        fetched();
        assertEquals("2026-12-01", new AdsPrefs(context).getDateTime());
        assertEquals("fan", new AdsPrefs(context).getAdType());
    }

    @Test
    public void settingsAreNotFetchedOffline() {
        // With no active network AdsStatusChecker.check returns false, so starting MainActivity
        // must send no request at all.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, server.getRequestCount());
    }
}
