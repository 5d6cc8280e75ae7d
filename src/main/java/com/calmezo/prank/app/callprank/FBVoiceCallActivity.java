/*
 * Simulates an incoming voice call: it loops a ringtone over a caller screen, and once the call is
 * answered it shows a running mm.ss call timer. onCreate reads the ad settings from AdsPrefs, sets
 * up the selected ad network, creates a proximity wake lock, and wires the answer and decline
 * controls. Answering acquires the wake lock, records a start time and starts a self-reposting
 * runnable that redraws the timer. Every exit path releases the wake lock and stops the ringtone,
 * and onDestroy also cancels the timer and frees the MediaPlayer.
 */
package com.calmezo.prank.app.callprank;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager.LayoutParams;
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

import java.lang.reflect.Field;

public class FBVoiceCallActivity extends AppCompatActivity {


    MediaPlayer ringsound;
    RelativeLayout laytolak, layterima, laytolak2;
    LinearLayout laybawah1, laybawah2;
    TextView txtwaktu;

    /**
     * Timer state read by runnable; TimeBuff is only declared here, so it adds 0 and the elapsed
     * time is measured from StartTime alone.
     */
    long MillisecondTime, StartTime, TimeBuff, UpdateTime = 0L;

    Handler handler;

    int seconds, minutes, hours, milliseconds;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    ImageView imgback;
    private ImageView imgback2;
    SettingsPrefs profileStore;
    private InterstitialAd interstitialAd;
    /**
     * A proximity wake lock turns the screen off while the sensor is covered, as it is when the
     * phone is held to the ear during the call.
     */
    private int wakeLockFlags = PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK;
    private StartAppAd startAppAd;
    AdsPrefs adConfig;

    /**
     * Static, so the interval count is shared by every instance of this activity in the process.
     */
    static int adCounter=1;

    /**
     * Loads the interstitial at startup so it can be ready when the call ends; the dismiss
     * callback starts the next load.
     */
    private void loadFanAd() {

        interstitialAd = new InterstitialAd(getApplicationContext(), adConfig.getFanInterstitialUnitId());

        InterstitialAdListener adListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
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

        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig()
                .withAdListener(adListener)
                .build();
        interstitialAd.loadAd(loadAdConfig);

    }

    /**
     * Creates the StartApp ad object only when a real app id is configured; showInterstitial
     * checks the same "0" test before using it.
     */
    private void loadStartAppAd() {
        // Create the StartApp ad
        if(!adConfig.getStartappAppId().equals("0")){
            startAppAd = new StartAppAd(this);
        }
    }

    /**
     * Counts qualifying calls and shows the selected network's ad when the count equals the
     * configured interval, then resets the count to 1. With an interval of 2, the first decline
     * only raises the count to 2, and the second shows the ad.
     */
    private void showInterstitial() {
        if(adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("fan")){
            if(!adConfig.getFanInterstitialUnitId().equals("0")){
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    if(adCounter==adConfig.getInterstitialAdInterval()){
                        interstitialAd.show();
                        adCounter = 1;
                    }
                    else{
                        adCounter = adCounter+1;
                    }
                }
            }
        }
        else if(adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("startapp")){
            if(!adConfig.getStartappAppId().equals("0")){
                if(adCounter==adConfig.getInterstitialAdInterval()){
                    startAppAd.showAd();
                    adCounter = 1;
                }
                else{
                    adCounter = adCounter+1;
                }
            }
        }
        else if(adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("unity")){
            // Unity is only counted when its interstitial placement reports ready.
            if(!adConfig.getUnityIdInter().equals("0") && UnityAds.isReady(adConfig.getUnityIdInter())){
                if(adCounter==adConfig.getInterstitialAdInterval()){
                    UnityAds.show(this,adConfig.getUnityIdInter());
                    adCounter = 1;
                }
                else{
                    adCounter = adCounter+1;
                }

            }
        }
    }

    /**
     * Only the network named by getAdType is prepared, and only while the ad status is "on".
     */
    public void initAds(){
        if(adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("fan")){
            loadFanAd();
        }
        else if(adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("startapp")){
            loadStartAppAd();
        }
        else if(adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("unity")){
            // nothing to preload for Unity
        }
    }

    /**
     * The isHeld check lets every exit path call this even when the call was never answered;
     * releasing a lock that is not held would throw.
     */
    public void releaseWakeLock() {
        if (wakeLock.isHeld())
            wakeLock.release();
    }

    /**
     * The guard keeps the lock held at most once, so the single release in releaseWakeLock fully
     * frees it.
     */
    public void acquireWakeLock() {
        if (!wakeLock.isHeld())
            wakeLock.acquire();
    }

    @Override
    public void onBackPressed() {
        ringsound.stop();
        // Released before finishing, so the proximity lock cannot outlive the call screen.
        releaseWakeLock();
        finish();
        showInterstitial();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the timer runnable would keep reposting itself after the activity is
        // destroyed.
        handler.removeCallbacks(runnable);
        releaseWakeLock();
        ringsound.release();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f_b_voice_call);
        getWindow().setFlags(
                LayoutParams.FLAG_SHOW_WHEN_LOCKED | LayoutParams.FLAG_TURN_SCREEN_ON,
                LayoutParams.FLAG_SHOW_WHEN_LOCKED | LayoutParams.FLAG_TURN_SCREEN_ON);

        profileStore = new SettingsPrefs(this);

        //INITIALIZE ADS
        adConfig = new AdsPrefs(this);

        if(adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("startapp")){
            StartAppSDK.init(this, adConfig.getStartappAppId(), false);
        }

        // StartApp user consent
        if(adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("startapp")){
            StartAppSDK.setUserConsent (this,
                    "pas",
                    System.currentTimeMillis(),
                    true);
            StartAppAd.disableSplash();
        }

        if(adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("unity")){
            VoiceUnityListener listener = new VoiceUnityListener();
            UnityAds .initialize(this, adConfig.getUnityId(), listener);
        }

        initAds();

        // keeps the default of 32 (PROXIMITY_SCREEN_OFF_WAKE_LOCK) when the lookup fails
        try {
            Class<?> classPowerManager = PowerManager.class;
            Field fieldPROXIMITY_SCREEN_OFF_WAKE_LOCK = classPowerManager
                    .getClass().getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK");
            wakeLockFlags = fieldPROXIMITY_SCREEN_OFF_WAKE_LOCK.getInt(null);
        } catch (Throwable ignored) {
        }
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The lock is only created here; it is not held until the call is answered. The local
        // class name serves as its tag.
        this.wakeLock = this.powerManager.newWakeLock(wakeLockFlags,
                this.getLocalClassName());

        handler = new Handler();
        laybawah1 = findViewById(R.id.laybawah1);
        laybawah2 = findViewById(R.id.laybawah2);
        txtwaktu = findViewById(R.id.txtwaktu);
        // Starts ringing as soon as the screen opens, looping until answer or decline stops it.
        ringsound = MediaPlayer.create(FBVoiceCallActivity.this, R.raw.facebook);
        ringsound.start();
        ringsound.setLooping(true);

        laytolak = findViewById(R.id.laytolak);
        laytolak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decline releases the wake lock first, then finishes and may show an
                // interstitial.
                releaseWakeLock();
                finish();
                ringsound.stop();
                showInterstitial();
            }
        });
        imgback2 = findViewById(R.id.imgback2);
        // This back control exits without calling showInterstitial, so it never shows an ad or
        // advances the counter.
        imgback2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseWakeLock();
                finish();
                ringsound.stop();
            }
        });
        laytolak2 = findViewById(R.id.laytolak2);
        laytolak2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseWakeLock();
                finish();
                ringsound.stop();
                showInterstitial();
            }
        });

        layterima = findViewById(R.id.layterima);
        layterima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen-off-near-ear behaviour starts only once the call is answered.
                acquireWakeLock();
                // The timer counts from the moment of answering, not from when the screen opened.
                StartTime = SystemClock.uptimeMillis();
                // A delay of 0 draws the first 00.00 right away.
                handler.postDelayed(runnable, 0);
                laybawah1.setVisibility(View.GONE);
                laybawah2.setVisibility(View.VISIBLE);
                ringsound.stop();

            }
        });

        // The caller name is read from the default preferences key "autoSave", falling back to an
        // empty label.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(FBVoiceCallActivity.this);
        TextView autoName = findViewById(R.id.txtfbname);
        String myloadedname = preferences.getString("autoSave", "");
        autoName.setText(myloadedname);
        profileImage = findViewById(R.id.fbimguser);
        imgback = findViewById(R.id.imgback);
        // An empty stored path keeps the layout's default avatar and background.
        if (profileStore.getProfile().isEmpty()) {
            //image was unchanged
            Log.d("myapp", "profile kosong");

        } else {
            Bitmap myProfileImage = BitmapFactory.decodeFile(profileStore.getProfile());
            profileImage.setImageBitmap(myProfileImage);
            imgback.setImageBitmap(myProfileImage);
        }


    }

    private ImageView profileImage;

    /**
     * Turns elapsed uptime into a minutes.seconds label. For 125,400 ms, seconds=125, minutes=2,
     * and the remaining seconds=5, so it shows "02.05". Minutes are not wrapped at 60, so
     * 3,725,000 ms shows "62.05"; hours and milliseconds are computed but not displayed.
     */
    public Runnable runnable = new Runnable() {

        public void run() {
            // uptimeMillis is used because it does not jump when the wall clock is changed.
            MillisecondTime = SystemClock.uptimeMillis() - StartTime;

            UpdateTime = TimeBuff + MillisecondTime;

            seconds = (int)(UpdateTime / 1000);

            minutes = seconds / 60;

            seconds = seconds % 60;

            hours = minutes / 60;

            milliseconds = (int)(UpdateTime % 1000);

            txtwaktu.setText(String.format("%02d", minutes) + "." + String.format("%02d", seconds));

            // Reposts itself with no delay, so it runs until onDestroy removes it.
            handler.postDelayed(this, 0);
        }

    };

    /**
     * Supplied to UnityAds.initialize, which takes a listener; none of the callbacks do anything.
     */
    private class VoiceUnityListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

        }

        @Override
        public void onUnityAdsStart(String s) {

        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

        }

        @Override
        public void onUnityAdsReady(String s) {

        }
    }
}
