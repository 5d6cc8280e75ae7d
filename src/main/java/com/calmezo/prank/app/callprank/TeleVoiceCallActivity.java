/*
 * Shows a simulated incoming voice call. onCreate sets the lock-screen window flags, sets up the
 * selected ad network, loops the default ringtone, and shows the caller name from the "autoSave"
 * preference and the caller image from a stored profile path. Accepting the call acquires a
 * proximity wake lock, reveals the call controls and starts timerTask on a Handler; timerTask
 * keeps rewriting txtcall as minutes.seconds measured from startTime. Each close path stops the
 * ringtone, releases the wake lock, calls showAd and then finishes. onDestroy removes the timer
 * callbacks and releases both the wake lock and the player.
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

public class TeleVoiceCallActivity extends AppCompatActivity {

    private TextView timerText;
    private ImageView remoteUserImage, addUserView;
    /**
     * All values are milliseconds on the SystemClock.uptimeMillis clock. totalElapsed is
     * pausedElapsed plus frameElapsed, where frameElapsed is the time since startTime.
     */
    long frameElapsed, startTime, totalElapsed = 0, pausedElapsed;
    int seconds, minutes, hours;
    /**
     * Null when no default ringtone player could be created; each use checks for null.
     */
    MediaPlayer ringtonePlayer;
    /**
     * Created in onCreate on the main thread, so timerTask can update timerText. onDestroy uses it
     * too.
     */
    Handler timerHandler;

    private LinearLayout topLayout, bottomLayout;
    private RelativeLayout closeButton2, acceptLayout, messageLayout, closeLayout;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    /**
     * Default wake lock level. A proximity lock turns the screen off while something covers the
     * sensor, such as a phone held to the ear.
     */
    private int wakeLockFlag = PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK;
    private InterstitialAd interstitialAd;
    private StartAppAd startAppAd;
    /**
     * Static, so the count of exits toward the next interstitial is shared by every instance and
     * carries from one call to the next.
     */
    static int adCounter = 1;
    SettingsPrefs profileStore;
    /**
     * Created in onCreate before loadAds; every ad method reads from it.
     */
    AdsPrefs adConfig;

    private void loadInterstitialAd() {
        // Only reached through loadAds when the status is "on" and the type is "fan".
        interstitialAd = new InterstitialAd(getApplicationContext(), adConfig.getFanInterstitialUnitId());
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            // Once a shown interstitial is closed, a new ad is requested for the next showAd.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                interstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd
                .buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build();
        interstitialAd.loadAd(loadAdConfig);
    }

    private void loadStartAppAd() {
        // An id of "0" leaves startAppAd null.
        if (!adConfig.getStartappAppId().equals("0")) {
            startAppAd = new StartAppAd(TeleVoiceCallActivity.this);
        }
    }

    /**
     * Shows an interstitial when adCounter equals the configured interval, otherwise advances the
     * count. With an interval of 2: the first exit moves the count from 1 to 2, and the second
     * matches, shows the ad and resets the count to 1. For fan and unity, an exit with no ready ad
     * leaves the count unchanged.
     */
    private void showAd() {
        if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("fan")) {
            if (!adConfig.getFanInterstitialUnitId().equals("0")) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {

                    if (adCounter == adConfig.getInterstitialAdInterval()) {
                        interstitialAd.show();
                        adCounter = 1;
                    } else {
                        adCounter = adCounter + 1;
                    }

                }

            }
        } else if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("startapp")) {
            if (!adConfig.getStartappAppId().equals("0")) {

                // The StartApp branch counts every exit without a readiness check.
                if (adCounter == adConfig.getInterstitialAdInterval()) {
                    startAppAd.showAd();
                    adCounter = 1;
                } else {
                    adCounter = adCounter + 1;
                }

            }
        } else if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("unity")) {
            if (!adConfig.getUnityIdInter().equals("0")) {
                if (UnityAds.isReady(adConfig.getUnityIdInter())) {
                    if (adCounter == adConfig.getInterstitialAdInterval()) {
                        UnityAds.show(TeleVoiceCallActivity.this, adConfig.getUnityIdInter());
                        adCounter = 1;
                    } else {
                        adCounter = adCounter + 1;
                    }

                }

            }
        }

    }

    /**
     * Prepares an ad object only for fan or startapp; Unity is initialised in onCreate instead.
     */
    public void loadAds() {
        if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("fan")) {
            loadInterstitialAd();
        } else if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("startapp")) {
            loadStartAppAd();
        } else if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("unity")) {

        }
    }


    /**
     * Passed to UnityAds.initialize. Its callbacks are empty, so Unity events change nothing here.
     */
    private class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

        }

        @Override
        public void onUnityAdsStart(String s) {

        }

        @Override
        public void onUnityAdsReady(String s) {

        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

        }
    }

    /**
     * Worked example: totalElapsed 125430 gives 125 seconds, which is 2 minutes and 5 seconds, so
     * the text reads "02.05". Minutes are not wrapped at 60, so 3723000 ms shows "62.03".
     */
    public Runnable timerTask = new Runnable() {
        @Override
        public void run() {

            frameElapsed = SystemClock.uptimeMillis() - startTime;
            totalElapsed = pausedElapsed + frameElapsed;

            seconds = (int) (totalElapsed / 1000);
            minutes = seconds / 60;
            seconds = seconds % 60;
            hours = minutes / 60;
            milliseconds = (int) (totalElapsed % 1000);

            timerText.setText(String.format("%02d", minutes) + "." + String.format("%02d", seconds));
            // Reposts itself with no delay, so it runs again as soon as the main looper is free,
            // until onDestroy removes it.
            timerHandler.postDelayed(this, 0);
        }
    };

    /**
     * Sub-second remainder written by timerTask.
     */
    int milliseconds;

    /**
     * The isHeld checks make release and acquire safe to repeat. Releasing a lock that is not held
     * throws.
     */
    public void releaseWakeLock() {
        if (wakeLock.isHeld())
            wakeLock.release();
    }

    public void acquireWakeLock() {
        if (!wakeLock.isHeld())
            wakeLock.acquire();
    }

    @Override
    public void onBackPressed() {
        if (ringtonePlayer != null) ringtonePlayer.stop();
        // Released before finish so the proximity screen-off behaviour ends with the call.
        releaseWakeLock();
        finish();

        showAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the self-reposting timer keeps running after the activity is gone.
        timerHandler.removeCallbacks(timerTask);
        // Relies on wakeLock having been created in onCreate.
        releaseWakeLock();
        if (ringtonePlayer != null) ringtonePlayer.release();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tele_voice_call);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        profileStore = new SettingsPrefs(this);
        adConfig = new AdsPrefs(this);


        if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("startapp")) {
            StartAppSDK.init(this, adConfig.getStartappAppId(), false);
        }
        if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("startapp")) {
            StartAppSDK.setUserConsent(TeleVoiceCallActivity.this,
                    "pas",
                    System.currentTimeMillis(),
                    true);

            StartAppAd.disableSplash();
        }

        if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("unity")) {
            UnityAds.initialize(TeleVoiceCallActivity.this, adConfig.getUnityId(), new UnityAdsListener());
        }
        loadAds();

        // Look up the proximity wake lock level by reflection, keeping the default if it fails
        try {
            wakeLockFlag = PowerManager.class.getClass()
                    .getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK")
                    .getInt(null);
        } catch (Throwable ignored) {
        }

        //Initialize Power manager
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The lock is created here but is not held until the call is accepted. The tag is the
        // activity's local class name.
        wakeLock = powerManager.newWakeLock(wakeLockFlag, getLocalClassName());

        topLayout = findViewById(R.id.atas);
        bottomLayout = findViewById(R.id.bawah);
        timerText = findViewById(R.id.txtcall);
        remoteUserImage = findViewById(R.id.imguser2);
        addUserView = findViewById(R.id.adduser);
        addUserView.setVisibility(View.INVISIBLE);

        closeButton2 = findViewById(R.id.layclose2);
        closeLayout = findViewById(R.id.layclose);
        messageLayout = findViewById(R.id.laypesan);
        // On these close paths showAd runs before finish.
        messageLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ringtonePlayer != null) ringtonePlayer.stop();
                releaseWakeLock();
                showAd();
                finish();
            }
        });
        // A Handler built with no arguments binds to the current (main) thread's looper, so
        // timerTask runs on the UI thread.
        timerHandler = new Handler();
        closeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ringtonePlayer != null) ringtonePlayer.stop();
                releaseWakeLock();
                showAd();
                finish();
            }
        });
        closeButton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ringtonePlayer != null) ringtonePlayer.stop();
                releaseWakeLock();
                showAd();
                finish();
            }
        });
        Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        // Uses the same default-ringtone setup; a null player means a silent call.
        ringtonePlayer = MediaPlayer.create(getApplicationContext(), ringtoneUri);
        // create() gives null when no default ringtone can be played; the call is then silent.
        if (ringtonePlayer != null) {
            ringtonePlayer.start();
            ringtonePlayer.setLooping(true);
        }

        //DISPLAY CONTACT NAME

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // An empty default leaves the name blank when no name was saved.
        String savedText = sharedPreferences.getString("autoSave", "");
        // set the text of your TextView to display the saved text
        TextView nameText = findViewById(R.id.txtname);
        nameText.setText(savedText);

        //Display contact image


        if (profileStore.getProfile().isEmpty()) {
            Log.d("myapp", "profile kosong");
            remoteUserImage.setVisibility(View.VISIBLE);

            remoteUserImage.setImageResource(R.drawable.avatar_contact);

        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(profileStore.getProfile());
            remoteUserImage.setImageBitmap(bitmap);

        }

        acceptLayout = findViewById(R.id.layterima);
        acceptLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Start the timer and acquire wake lock
                acquireWakeLock();

                // Hides the incoming-call controls and reveals the in-call controls, with
                // closeLayout used to hang up.
                topLayout.setVisibility(View.GONE);
                closeLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                remoteUserImage.setVisibility(View.VISIBLE);

                // startTime is taken just before the first post, so the display begins at 00.00.
                startTime = SystemClock.uptimeMillis();
                timerHandler.postDelayed(timerTask, 0);
                // The ringtone stops only after the timer has been scheduled.
                if (ringtonePlayer != null) ringtonePlayer.stop();

            }

        });

    }
}
