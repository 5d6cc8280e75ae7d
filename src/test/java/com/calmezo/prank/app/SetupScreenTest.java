/*
 * Robolectric tests for the setup screen in MainActivity: the caller name, the profile photo
 * picked through ImageSelectActivity, the choice of calling style, media and delay, and what the
 * start and back buttons do. The choices live in static MainActivity fields that AppReceiver also
 * honours when a scheduled alarm fires. The name, photo path and review flag land in the
 * SharedPreferences file myset, and opened call screens are checked through the next started
 * intent.
 */
package com.calmezo.prank.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.calmezo.prank.app.callprank.FBVideoCallActivity;
import com.calmezo.prank.app.callprank.FBVoiceCallActivity;
import com.calmezo.prank.app.callprank.TeleVideoCallActivity;
import com.calmezo.prank.app.callprank.TeleVoiceCallActivity;
import com.calmezo.prank.app.callprank.WAVideoCallActivity;
import com.calmezo.prank.app.callprank.WAVoiceCallActivity;
import com.calmezo.prank.app.util.AppReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import in.mayanknagwanshi.imagepicker.ImageSelectActivity;

@RunWith(RobolectricTestRunner.class)
public class SetupScreenTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The choices are static and outlive an activity, so each test starts from the defaults.
        MainActivity.callMedia = 1;
        MainActivity.callApp = 1;
        MainActivity.delaySeconds = 1;
        // Gives every media source a 3000 ms length with no preparation delay, so call screens
        // that play sound can set up.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Reads a string from the myset preferences file, null when the key was never written.
     */
    private String myset(String key) {
        return context.getSharedPreferences("myset", Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * Clicks one radio button in each group: calling style, call media and delay.
     */
    private void choose(MainActivity activity, int style, int media, int time) {
        activity.findViewById(style).performClick();
        activity.findViewById(media).performClick();
        activity.findViewById(time).performClick();
    }

    /**
     * Pops the next activity the application started and turns its component into a class, null
     * when nothing was started.
     */
    private Class<?> nextScreen() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            return Class.forName(next.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void launcherStartsOnSetupScreen() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        assertTrue(activity.findViewById(R.id.input_name).isShown());
        assertTrue(activity.findViewById(R.id.btn_start_fake).isShown());
    }

    @Test
    public void typedNameIsSavedRestoredAndShownOnCallScreen() {
        ((EditText) start().findViewById(R.id.input_name)).setText("Bob");
        // Typing alone saves the name twice, under autoSave in the default preferences and under
        // nama in myset; a second MainActivity then restores it and a call screen displays it.
        assertEquals("Bob", PreferenceManager.getDefaultSharedPreferences(context).getString("autoSave", null));
        assertEquals("Bob", myset("nama"));
        assertEquals("Bob", ((EditText) start().findViewById(R.id.input_name)).getText().toString());
        Activity call = Robolectric.buildActivity(FBVideoCallActivity.class).setup().get();
        assertEquals("Bob", ((android.widget.TextView) call.findViewById(R.id.txtfbname)).getText().toString());
    }

    @Test
    public void pickedPhotoIsStoredAndShownAndDeleteRestoresPlaceholder() {
        MainActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.btn_chang_img).performClick();
        assertEquals(ImageSelectActivity.class.getName(), shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The photo itself also opens the picker, here with request code 1213.
        activity.findViewById(R.id.img_profile).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(1213, pick.requestCode);

        // The picker asks the system for an image and copies the chosen one.
        Uri chosen = Uri.parse("content://media/external/images/1");
        // Three bytes registered for the content URI let the test check that the picker copies the
        // chosen image into a file of the same length.
        shadowOf(context.getContentResolver()).registerInputStream(chosen, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        ImageSelectActivity picker = Robolectric.buildActivity(ImageSelectActivity.class, pick.intent).setup().get();
        Intent request = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, new Intent().setData(chosen));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();

        // Handing the picker's result back to MainActivity stores the path under profile and puts
        // a bitmap in the photo view.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, result);
        String path = result.getStringExtra("result_file_path");
        assertEquals(path, myset("profile"));
        assertEquals(3, new java.io.File(path).length());
        ImageView photo = activity.findViewById(R.id.img_profile);
        assertTrue(photo.getDrawable() instanceof BitmapDrawable);

        // Deleting stores an empty path and restores the avatar_contact placeholder.
        activity.findViewById(R.id.btn_delete_img).performClick();
        assertEquals("", myset("profile"));
        assertEquals("Image Profile Deleted..", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.avatar_contact, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cancelledPickChangesNothing() {
        ImageSelectActivity picker = Robolectric.buildActivity(ImageSelectActivity.class).setup().get();
        // A cancelled system pick finishes the picker with RESULT_CANCELED and no data.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void callNowOpensChosenScreenAndTurnsReviewOn() {
        // rdduo maps to the Tele screens; rd1 is used so each start opens its screen at once
        // instead of scheduling an alarm.
        Object[][] choices = {
            {R.id.rdwa, R.id.rd_vid, WAVideoCallActivity.class}, {R.id.rdwa, R.id.rd_voic, WAVoiceCallActivity.class},
            {R.id.rdfb, R.id.rd_vid, FBVideoCallActivity.class}, {R.id.rdfb, R.id.rd_voic, FBVoiceCallActivity.class},
            {R.id.rdduo, R.id.rd_vid, TeleVideoCallActivity.class}, {R.id.rdduo, R.id.rd_voic, TeleVoiceCallActivity.class},
        };
        MainActivity activity = start();
        for (Object[] choice : choices) {
            choose(activity, (Integer) choice[0], (Integer) choice[1], R.id.rd1);
            activity.findViewById(R.id.btn_start_fake).performClick();
            assertEquals(choice[2], nextScreen());
        }
        // After the six calls the review flag in myset reads on.
        assertEquals("on", myset("review"));
    }

    @Test
    public void delayedCallSetsAlarmAndReceiverOpensChosenScreen() {
        MainActivity activity = start();
        choose(activity, R.id.rdfb, R.id.rd_voic, R.id.rd30);
        long now = System.currentTimeMillis();
        activity.findViewById(R.id.btn_start_fake).performClick();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // A 30 s choice must set an RTC_WAKEUP alarm about 30000 ms ahead, within a second of the
        // click, finish the setup screen and open no call yet.
        assertEquals(now + 30000, alarm.triggerAtTime, 1000);
        assertEquals("Wait for 30 seconds", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertNull(nextScreen());

        // Firing the alarm reaches AppReceiver, which opens the screen for the FB voice choice.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FBVoiceCallActivity.class, nextScreen());
    }

    @Test
    public void secondScheduleReplacesFirstAlarm() {
        MainActivity first = start();
        choose(first, R.id.rdwa, R.id.rd_vid, R.id.rd300);
        first.findViewById(R.id.btn_start_fake).performClick();
        MainActivity second = start();
        choose(second, R.id.rdwa, R.id.rd_vid, R.id.rd10);
        second.findViewById(R.id.btn_start_fake).performClick();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Scheduling twice leaves one alarm, so the second replaces the first rather than adding
        // to it, and the toast reports the 10 s delay.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals("Wait for 10 seconds", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void valuesOutsideTheChoices() {
        MainActivity activity = start();
        activity.findViewById(R.id.rd1).performClick();
        MainActivity.callApp = 1;
        // Media 5 matches neither video nor voice, yet both the start button and a receiver given
        // an empty intent still open WAVideoCallActivity for app 1.
        MainActivity.callMedia = 5;
        activity.findViewById(R.id.btn_start_fake).performClick();
        assertEquals(WAVideoCallActivity.class, nextScreen());
        new AppReceiver().onReceive(context, new Intent());
        assertEquals(WAVideoCallActivity.class, nextScreen());

        // App 4 matches no style, so neither the button nor the receiver starts any screen.
        MainActivity.callApp = 4;
        activity.findViewById(R.id.btn_start_fake).performClick();
        new AppReceiver().onReceive(context, new Intent());
        assertNull(nextScreen());
    }

    @Test
    public void twoBackPressesWithinTwoSecondsFinish() throws InterruptedException {
        MainActivity activity = start();
        activity.onBackPressed();
        assertEquals("Press again to exit...", ShadowToast.getTextOfLatestToast());
        // The screen reads the wall clock, so this waits for real.
        Thread.sleep(2100);
        // After more than two seconds this press only repeats the first step, so the screen stays;
        // the press right after it falls within two seconds and finishes.
        activity.onBackPressed();
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
