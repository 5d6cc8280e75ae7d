/*
 * Robolectric tests that build each call screen, check that it rings with the saved name and
 * photo, and then decline it, go back, answer it by tap or by upward swipe, and close it. setUp
 * registers a MediaPlayer create listener, so ring and ringPlayer always point at the player made
 * most recently, and each assertion is about the newest screen. The check helper runs its steps in
 * a fixed order: fresh screens are closed first and answering comes last.
 */
package com.calmezo.prank.app.callprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmezo.prank.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {
    /**
     * Shadow of the MediaPlayer created last; the create listener replaces it on every new player,
     * so after closesOnDeclineAndBack it belongs to the second screen built there.
     */
    private ShadowMediaPlayer ring;
    private MediaPlayer ringPlayer;

    @Before
    public void setUp() throws Exception {
        // The device's part: it knows the ring sources (raw/facebook and the default ringtone).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Capture each new player and its shadow, so the helpers can inspect whatever player the
        // screen under test made without reaching into the activity.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ringPlayer = player;
            ring = shadow;
        });
        Context context = RuntimeEnvironment.getApplication();
        // The name every screen is expected to show; ringsWithNameAndPhoto compares the name
        // view's text with this exact string.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("autoSave", "Alice").commit();
        File photo = new File(context.getCacheDir(), "photo.png");
        // A real 8 by 8 PNG is written, so the stored photo path points at a decodable image and
        // the photo check can expect a BitmapDrawable.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The photo path goes under "profile" in the "myset" preferences, while the name is in the
        // default preferences.
        context.getSharedPreferences("myset", Context.MODE_PRIVATE).edit().putString("profile", photo.getPath()).commit();
    }

    /**
     * setup() takes the screen through create, start and resume, so the ring must already be
     * started and looping when it returns.
     */
    private Activity ringsWithNameAndPhoto(Class<? extends Activity> screen, int nameId, int photoId) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        assertEquals(State.STARTED, ring.getState());
        assertTrue(ringPlayer.isLooping());
        assertEquals("Alice", ((TextView) activity.findViewById(nameId)).getText().toString());
        assertTrue(((ImageView) activity.findViewById(photoId)).getDrawable() instanceof BitmapDrawable);
        return activity;
    }

    /**
     * After answering, the ring player must be stopped and the in-call view shown; its id differs
     * between screens, so the caller passes it.
     */
    private void answered(Activity activity, int inCallId) {
        assertEquals(State.STOPPED, ring.getState());
        assertEquals(View.VISIBLE, activity.findViewById(inCallId).getVisibility());
    }

    /** The voice timers repost themselves at once, so the looper is stepped task by task. */
    private void timerReads(Activity activity, int timerId) {
        TextView timer = activity.findViewById(timerId);
        // At most 20 tasks are run, so a timer that never shows the dd.dd form still ends the
        // loop, and the assertion below then reports its last text.
        for (int i = 0; i < 20 && !timer.getText().toString().matches("\\d\\d\\.\\d\\d"); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("00.00", timer.getText().toString());
    }

    private void closesOnDeclineAndBack(Class<? extends Activity> screen, int declineId) {
        // A fresh screen is built for each way of closing; ring is captured again when the second
        // screen makes its player, so the last check concerns that screen.
        Activity declined = Robolectric.buildActivity(screen).setup().get();
        declined.findViewById(declineId).performClick();
        assertTrue(declined.isFinishing());
        assertEquals(State.STOPPED, ring.getState());
        Activity back = Robolectric.buildActivity(screen).setup().get();
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertEquals(State.STOPPED, ring.getState());
    }

    /** Once a voice call is answered its timer keeps the looper busy, so that comes last. */
    private void check(Class<? extends Activity> screen, int nameId, int photoId, int inCallId, int timerId, int declineId) {
        closesOnDeclineAndBack(screen, declineId);
        Activity activity = ringsWithNameAndPhoto(screen, nameId, photoId);
        // The answer view has the same id on every screen, so only the other ids vary between
        // calls of check.
        activity.findViewById(R.id.layterima).performClick();
        answered(activity, inCallId);
        // A timer id of 0 marks a video screen with no timer to read; for example the WA video
        // call passes 0 and skips timerReads.
        if (timerId != 0) {
            timerReads(activity, timerId);
        }
    }

    @Test
    public void waScreensRingAnswerAndClose() {
        // Video comes before voice in each test because only the voice screen leaves a timer
        // running after check returns.
        check(WAVideoCallActivity.class, R.id.txtname, R.id.imguser, R.id.bawah, 0, R.id.layclose2);
        check(WAVoiceCallActivity.class, R.id.txtname, R.id.imguser, R.id.bawah, R.id.txtcall, R.id.layclose2);
    }

    @Test
    public void fbScreensRingAnswerAndClose() {
        check(FBVideoCallActivity.class, R.id.txtfbname, R.id.fbimguser, R.id.laybawah2, 0, R.id.laytolak);
        check(FBVoiceCallActivity.class, R.id.txtfbname, R.id.fbimguser, R.id.laybawah2, R.id.txtwaktu, R.id.laytolak);
    }

    @Test
    public void teleScreensRingAnswerAndClose() {
        check(TeleVideoCallActivity.class, R.id.txtname, R.id.imguser2, R.id.bawah, 0, R.id.layclose2);
        check(TeleVoiceCallActivity.class, R.id.txtname, R.id.imguser2, R.id.bawah, R.id.txtcall, R.id.layclose2);
    }

    @Test
    public void swipeUpAnswersOnWaScreens() {
        for (Class<? extends Activity> screen : new Class[] {WAVideoCallActivity.class, WAVoiceCallActivity.class}) {
            Activity activity = ringsWithNameAndPhoto(screen, R.id.txtname, R.id.imguser);
            // A drag from y 600 to y 400, 50 ms apart, is a 200 pixel upward swipe with no tap;
            // answered then expects the same outcome as pressing the answer view.
            long now = SystemClock.uptimeMillis();
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 600, 0));
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
            answered(activity, R.id.bawah);
        }
    }

    @Test
    public void screensOpenAnswerAndCloseWithoutAPlayableRingtone() {
        Context context = RuntimeEnvironment.getApplication();
        // Setting the default ringtone as a data source now throws IOException, while other
        // sources still play; each screen must still answer, go back and finish.
        ShadowMediaPlayer.addException(DataSource.toDataSource(context,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), new IOException("no ringtone"));
        for (Class<? extends Activity> screen : new Class[] {WAVideoCallActivity.class, WAVoiceCallActivity.class,
                TeleVideoCallActivity.class, TeleVoiceCallActivity.class}) {
            // The controller is kept so the finished screen can still be taken through pause, stop
            // and destroy.
            ActivityController<? extends Activity> call = Robolectric.buildActivity(screen).setup();
            call.get().findViewById(R.id.layterima).performClick();
            call.get().onBackPressed();
            assertTrue(call.get().isFinishing());
            call.pause().stop().destroy();
        }
    }

    /** Closing an answered voice call stops its timer and lets go of the proximity wake lock. */
    @Test
    public void closedVoiceCallsStopTheTimerAndReleaseTheWakeLock() {
        for (Class<? extends Activity> screen : new Class[] {FBVoiceCallActivity.class, TeleVoiceCallActivity.class,
                WAVoiceCallActivity.class}) {
            ActivityController<? extends Activity> call = Robolectric.buildActivity(screen).setup();
            call.get().findViewById(R.id.layterima).performClick();
            // The latest wake lock created is taken to be the lock the answered voice screen
            // holds.
            PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
            assertTrue(lock.isHeld());
            // Only the FB voice screen is closed through imgback2 here; the other two go straight
            // to destruction below.
            if (screen == FBVoiceCallActivity.class) {
                call.get().findViewById(R.id.imgback2).performClick();
                assertFalse(lock.isHeld());
            }
            // The system may destroy a screen that was left with Home.
            call.pause().stop().destroy();
            assertFalse(lock.isHeld());
            // Up to 20 queued tasks are drained; if a timer still reposts after destroy, the
            // looper never goes idle and the assertion names the screen.
            for (int i = 0; i < 20 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            assertTrue(screen.getSimpleName(), shadowOf(Looper.getMainLooper()).isIdle());
        }
    }

    /**
     * The fake surface holder does not report a surface by itself, so surfaceCreated is called on
     * each callback the screen registered.
     */
    private static void previewSurfaceComes(Activity activity) {
        SurfaceView preview = activity.findViewById(R.id.surfaceView);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
    }

    @Test
    public void videoScreensOpenTheFrontCameraOnlyWithPermission() {
        for (Class<? extends Activity> screen : new Class[] {WAVideoCallActivity.class, FBVideoCallActivity.class,
                TeleVideoCallActivity.class}) {
            ActivityController<? extends Activity> call = Robolectric.buildActivity(screen).setup();
            previewSurfaceComes(call.get());
            // Without the CAMERA permission the last opened camera id must stay 0; the screen name
            // labels a failure.
            assertEquals(screen.getSimpleName(), 0, ShadowCamera.getLastOpenedCameraId());
            call.pause().stop().destroy();
        }
        // Once CAMERA is granted, the TeleVideo screen must open camera 1 when its preview surface
        // arrives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        previewSurfaceComes(Robolectric.buildActivity(TeleVideoCallActivity.class).setup().get());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }
}
