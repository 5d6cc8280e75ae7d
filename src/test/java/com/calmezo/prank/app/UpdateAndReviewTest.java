/*
 * Robolectric tests for the in-app update dialog and the review flow of MainActivity, switched by
 * the in-app update and review settings stored through AdsPrefs and by the review flag in myset.
 * The update manager's store state is set statically before the activity starts, and reset after
 * each test so later tests see no update.
 */
package com.calmezo.prank.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import com.calmezo.prank.app.config.AdsPrefs;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateAndReviewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AppUpdateManager.setStoreState(UpdateAvailability.UPDATE_NOT_AVAILABLE, InstallStatus.UNKNOWN);
    }

    private void switches(String inapUpdate, String inapReview, String review) {
        // Positional saveAds arguments with ads off; the in-app update and review switches are the
        // last two strings.
        new AdsPrefs(context).saveAds("off", "0", "0", "0", "0", "0", 0, 0, 0, "d", "", "0", "0", "0", "", "", "", "", "", inapUpdate, inapReview, 0);
        context.getSharedPreferences("myset", Context.MODE_PRIVATE).edit().putString("review", review).commit();
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void availableUpdateDownloadsAndDialogCompletesIt() {
        switches("on", "off", "off");
        // Set before start so MainActivity's update check sees an update.
        AppUpdateManager.setStoreState(UpdateAvailability.UPDATE_AVAILABLE, InstallStatus.UNKNOWN);
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.bt_update).performClick();
        assertFalse(dialog.isShowing());

        // A fresh manager from the factory reports the update as installed and no longer
        // available, so the store state changed through the dialog is shared beyond the activity's
        // own manager.
        AppUpdateInfo[] info = new AppUpdateInfo[1];
        AppUpdateManagerFactory.create(context).getAppUpdateInfo().addOnSuccessListener(result -> info[0] = result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(InstallStatus.INSTALLED, info[0].installStatus());
        assertEquals(UpdateAvailability.UPDATE_NOT_AVAILABLE, info[0].updateAvailability());
    }

    @Test
    public void noUpdateDialogByDefault() {
        switches("on", "off", "off");
        start();
        // The store state is back to no update, so even with inap_update on no dialog appears.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void reviewFlowStartsOnlyWhenBothSwitchesAreOn() {
        // Review info is requested only with both the review setting and the myset flag on; with
        // either one off the review manager is not created.
        switches("0", "on", "on");
        assertNotNull(start().reviewInfo);
        switches("0", "on", "off");
        assertNull(start().reviewManager);
        switches("0", "off", "on");
        assertNull(start().reviewManager);
    }
}
