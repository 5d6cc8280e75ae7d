/*
 * Shows a fake incoming voice call: a looping default ringtone, the caller's name and picture from
 * preferences, and answer, message and close controls, all wired in onCreate. Answering, by the
 * button or an upward swipe, swaps the picture views, stops the ringtone, takes a proximity wake
 * lock and starts timerTick, which writes the elapsed call time into callStatusText. The handler,
 * startTime and the elapsed-time fields are shared between the answer code and timerTick. Every
 * exit path stops the ringtone, finishes, releases the wake lock and calls showAd, which shows an
 * interstitial every Nth time its guards pass; onDestroy removes pending ticks and frees the
 * player.
 */
package com.calmezo.prank.app.callprank;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.calmezo.prank.app.R;
import com.calmezo.prank.app.config.AdsPrefs;
import com.calmezo.prank.app.util.SettingsPrefs;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.github.pwittchen.swipe.library.rx2.Swipe;
import com.github.pwittchen.swipe.library.rx2.SwipeListener;

/**
 * Timer state lives in fields so the Runnable at the end can update it between runs.
 */
public class WAVoiceCallActivity extends AppCompatActivity {
    /**
     * Hours and millis are computed on each tick but never shown; only minutes and seconds reach
     * the text.
     */
    int hours;
    /**
     * Added to the time since startTime; nothing in this class assigns it, so it stays 0 and the
     * display counts from the answer.
     */
    long baseElapsed;
    /**
     * Milliseconds from startTime to the latest tick.
     */
    long sliceMillis;
    int minutes;
    /**
     * Uptime at the moment of answering; uptimeMillis does not count time in deep sleep.
     */
    long startTime;
    private TextView callStatusText;
    private ImageView userImage;
    private ImageView userImage2;
    /**
     * Created in onCreate on the main thread; it runs timerTick, and onDestroy removes the
     * runnable from its queue.
     */
    Handler handler;
    int seconds;
    private InterstitialAd interstitialAd;
    private StartAppAd startAppAd;
    AdsPrefs adConfig;
    private LinearLayout topBar, bottomBar;
    private PowerManager powerManager;
    /**
     * Created in onCreate; acquire and release go only through the isHeld-checking helpers.
     */
    private PowerManager.WakeLock wakeLock;
    private RelativeLayout closeTopButton;
    private RelativeLayout closeButton;
    private RelativeLayout answerButton;
    private RelativeLayout messageButton;
    private Swipe touchDetector;
    private ImageView addUserIcon;
    MediaPlayer mediaPlayer;
    long totalElapsed = 0;
    /**
     * Default proximity flag, kept whenever the reflective lookup in onCreate throws.
     */
    private int wakeLockFlags = PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK;
    int millis;
    SettingsPrefs profileStore;

    /**
     * adCounter is shared by every instance of this screen, so the count carries over from one
     * call to the next.
     */
    static int adCounter = 1;

    /**
     * Empty listener needed by UnityAds.initialize; readiness is polled with UnityAds.isReady in
     * showAd.
     */
    private class VoiceUnityListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String s) {
        }

        @Override
        public void onUnityAdsStart(String s) {
        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
        }
    }

    /**
     * Creates and loads a fresh FAN interstitial; showAd skips it while isAdLoaded is false.
     */
    private void loadFanAd() {
        // LOAD FAN Ad Interstitial
        interstitialAd = new InterstitialAd(getApplicationContext(), adConfig.getFanInterstitialUnitId());
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloads after dismissal so a later showAd can find the ad loaded.
                interstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }
        };

        // Load the ad by calling buildLoadAdConfig
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    /**
     * Only constructs the StartAppAd object; with an id of "0" the field stays null.
     */
    private void loadStartAppAd() {
        // LOAD Startapp Ad Interstitial
        if (!adConfig.getStartappAppId().equals("0")) {
            startAppAd = new StartAppAd(this);
        }
    }

    /**
     * The counter moves only when the branch's guards pass; with an interval of 2, one qualifying
     * call raises it from 1 to 2 and the next shows the ad and resets it to 1.
     */
    private void showAd() {
        // SHOW FAN Ad Interstitial
        if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("fan")) {
            if (!adConfig.getFanInterstitialUnitId().equals("0")) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    if (adCounter == adConfig.getInterstitialAdInterval()) {
                        interstitialAd.show();
                        adCounter = 1;
                    } else {
                        adCounter++;
                    }

                }
            }
        }
        // SHOW Startapp Ad Interstitial
        else if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("startapp")) {
            if (!adConfig.getStartappAppId().equals("0")) {
                // No readiness check here, so every call that reaches it advances the counter.
                if (adCounter == adConfig.getInterstitialAdInterval()) {
                    startAppAd.showAd();
                    adCounter = 1;
                } else {
                    adCounter++;
                }
            }
        }
        // SHOW UNITY Ad Interstitial
        else if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("unity")) {
            if (!adConfig.getUnityIdInter().equals("0")) {
                if (UnityAds.isReady(adConfig.getUnityIdInter())) {
                    if (adCounter == adConfig.getInterstitialAdInterval()) {
                        UnityAds.show(this, adConfig.getUnityIdInter());
                        adCounter = 1;
                    } else {
                        adCounter++;
                    }
                }
            }
        }
    }

    /**
     * FAN starts a load, StartApp gets its ad object, and the Unity branch does nothing because
     * initialization happens in onCreate.
     */
    public void loadAds() {
        if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("fan")) {
            loadFanAd();
        } else if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("startapp")) {
            loadStartAppAd();
        } else if (adConfig.getAdStatus().equals("on")) {
            if (adConfig.getAdType().equals("unity")) {
            }
        }
    }

    /**
     * Releasing a lock that is not held throws, so the check lets exit handlers and onDestroy both
     * call this, including when the call was never answered.
     */
    public void releaseWakeLock() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * acquire() has no timeout, so the lock stays held until releaseWakeLock; the isHeld check
     * keeps a single hold when the call is answered more than once.
     */
    public void acquireWakeLock() {
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    /**
     * Feeds every touch to the swipe detector first, then returns super's result so clicks still
     * work.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        this.touchDetector.dispatchTouchEvent(motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void onBackPressed() {
        if (mediaPlayer != null) mediaPlayer.stop();
        finish();
        releaseWakeLock();
        showAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(timerTick);
        releaseWakeLock();
        if (mediaPlayer != null) mediaPlayer.release();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_call);
        // Lets the call screen appear over the lock screen and switch the display on.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        profileStore = new SettingsPrefs(this);

        adConfig = new AdsPrefs(this);
        // Each network's SDK setup runs only for the configured type, and all of it runs before
        // loadAds.
        if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("startapp")) {
            StartAppSDK.init(this, adConfig.getStartappAppId(), false);
        }
        if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("startapp")) {
            StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), true);
            StartAppAd.disableSplash();
        }
        if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("unity")) {
            VoiceUnityListener listener = new VoiceUnityListener();
            UnityAds.initialize(this, adConfig.getUnityId(), listener);
        }
        loadAds();

        try {
            // Looks up the proximity flag reflectively; on any Throwable the value from the field
            // initializer stays in place.
            wakeLockFlags = PowerManager.class.getClass().getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK").getInt(null);
        } catch (Throwable th) {
        }
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A proximity wake lock turns the screen off while something is close to the sensor; it is
        // tagged with the local class name.
        this.wakeLock = powerManager.newWakeLock(wakeLockFlags, getLocalClassName());
        this.topBar = findViewById(R.id.atas);
        this.bottomBar = findViewById(R.id.bawah);

        callStatusText = findViewById(R.id.txtcall);
        this.userImage2 = findViewById(R.id.imguser2);
        this.addUserIcon = findViewById(R.id.adduser);
        this.addUserIcon.setVisibility(View.INVISIBLE);
        this.closeTopButton = findViewById(R.id.layclose2);
        this.closeButton = findViewById(R.id.layclose);
        this.messageButton = findViewById(R.id.laypesan);
        // messageButton, closeButton and closeTopButton share one exit sequence: ringtone stop,
        // finish, wake lock release, ad chance; finish() only schedules the close, so the later
        // calls still run.
        this.messageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mediaPlayer != null) mediaPlayer.stop();
                WAVoiceCallActivity.this.finish();
                releaseWakeLock();
                showAd();
            }
        });
        // Created before any answer path can post timerTick to it.
        handler = new Handler();

        this.closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mediaPlayer != null) mediaPlayer.stop();
                WAVoiceCallActivity.this.finish();
                releaseWakeLock();
                showAd();
            }
        });
        this.closeTopButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mediaPlayer != null) mediaPlayer.stop();
                WAVoiceCallActivity.this.finish();
                releaseWakeLock();
                showAd();
            }
        });

        Uri default_ringtone_uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        mediaPlayer = MediaPlayer.create(getApplicationContext(), default_ringtone_uri);
        // create() gives null when no default ringtone can be played; the call is then silent.
        if (mediaPlayer != null) {
            mediaPlayer.start();
            // Looping keeps the ringtone going until an answer or exit path stops it.
            mediaPlayer.setLooping(true);
        }

        TextView calleeNameText = findViewById(R.id.txtname);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String cname = sharedPreferences.getString("autoSave", "");
        calleeNameText.setText(cname);

        userImage = findViewById(R.id.imguser);
        // With no stored path the bundled avatar is shown; otherwise the decoded bitmap goes to
        // both userImage and userImage2, the view shown after answering. decodeFile returns null
        // for an unreadable file, leaving both views empty.
        if (profileStore.getProfile().isEmpty()) {
            Log.d("myapp", "profile kosong");
            userImage.setVisibility(View.VISIBLE);

            userImage.setImageResource(R.drawable.avatar_contact);
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(profileStore.getProfile());
            userImage.setImageBitmap(bitmap);

            userImage2.setImageBitmap(bitmap);
            userImage.setVisibility(View.VISIBLE);
        }

        this.answerButton = findViewById(R.id.layterima);
        // Answering swaps userImage for userImage2, starts the timer from now, stops the ringtone
        // and takes the wake lock.
        this.answerButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                WAVoiceCallActivity.this.topBar.setVisibility(View.GONE);
                WAVoiceCallActivity.this.closeButton.setVisibility(View.VISIBLE);
                WAVoiceCallActivity.this.bottomBar.setVisibility(View.VISIBLE);

                WAVoiceCallActivity.this.userImage2.setVisibility(View.VISIBLE);

                WAVoiceCallActivity.this.userImage.setVisibility(View.GONE);
                addUserIcon.setVisibility(View.VISIBLE);
                // startTime is reset on each answer, so the display counts from this moment.
                startTime = SystemClock.uptimeMillis();
                // A delay of 0 queues the first tick to run right after this click handler
                // returns.
                handler.postDelayed(timerTick, 0);
                if (mediaPlayer != null) mediaPlayer.stop();

                acquireWakeLock();
            }
        });

        touchDetector = new Swipe();

        // Only the swipe-up callback acts, and it repeats the answer-button steps, including starting
        // the timer and taking the wake lock. The other callbacks return false or do nothing.
        this.touchDetector.setListener(new SwipeListener() {
            public boolean onSwipedLeft(MotionEvent motionEvent) {
                return false;
            }

            public boolean onSwipedRight(MotionEvent motionEvent) {
                return false;
            }

            public boolean onSwipedUp(MotionEvent motionEvent) {
                return false;
            }

            public boolean onSwipedDown(MotionEvent motionEvent) {
                return false;
            }

            public void onSwipingLeft(MotionEvent motionEvent) {
            }

            public void onSwipingRight(MotionEvent motionEvent) {
            }

            public void onSwipingUp(MotionEvent motionEvent) {


                WAVoiceCallActivity.this.topBar.setVisibility(View.GONE);
                WAVoiceCallActivity.this.closeButton.setVisibility(View.VISIBLE);
                WAVoiceCallActivity.this.bottomBar.setVisibility(View.VISIBLE);

                WAVoiceCallActivity.this.userImage2.setVisibility(View.VISIBLE);

                WAVoiceCallActivity.this.userImage.setVisibility(View.GONE);
                addUserIcon.setVisibility(View.VISIBLE);
                startTime = SystemClock.uptimeMillis();
                handler.postDelayed(timerTick, 0);
                if (mediaPlayer != null) mediaPlayer.stop();

                acquireWakeLock();
            }

            public void onSwipingDown(MotionEvent motionEvent) {
            }
        });
    }


    // Updates the call duration text as mm.ss and reschedules itself
    public Runnable timerTick = new Runnable() {
        // Example: totalElapsed of 125,400 ms gives 125 seconds, then 2 minutes and 5 seconds,
        // shown as "02.05". Minutes are not wrapped at 60, so 61 minutes 3 seconds shows as
        // "61.03".
        public void run() {
            sliceMillis = SystemClock.uptimeMillis() - startTime;
            totalElapsed = baseElapsed + sliceMillis;
            seconds = (int) (totalElapsed / 1000);
            minutes = seconds / 60;
            seconds %= 60;
            hours = minutes / 60;
            millis = (int) (totalElapsed % 1000);
            callStatusText.setText(String.format("%02d", minutes) + "." + String.format("%02d", seconds));
            // Reposts itself with no delay, so ticks continue until onDestroy removes the
            // runnable.
            handler.postDelayed(this, 0L);
        }
    };
}
