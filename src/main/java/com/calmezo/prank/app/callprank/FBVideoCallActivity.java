/*
 * Simulates an incoming video call: it loops a ringtone over a caller screen and, once the call is
 * answered, shows the front camera preview in a SurfaceView. onCreate reads the ad settings from
 * AdsPrefs, sets up the one ad network they select, wires the answer and decline controls, and
 * fills in the caller name and picture from stored preferences. Camera setup and teardown run
 * through the SurfaceHolder callbacks, which fire only after answering makes the surface visible.
 * Declining or going back stops the ringtone, finishes the activity and may show an interstitial.
 */
package com.calmezo.prank.app.callprank;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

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

/**
 * Acts as its own SurfaceHolder.Callback, so the camera's lifetime follows the preview surface
 * rather than the activity lifecycle.
 */
public class FBVideoCallActivity extends AppCompatActivity implements SurfaceHolder.Callback
{

    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    Camera camera;
    VideoView videoView;
    MediaPlayer ringsound;
    RelativeLayout laytolak, layterima, laytolak2;
    LinearLayout layutama, laybawah2;
    TextView txtwaktu;
    Handler handler;
    long secnow = 0;
    ImageView imgback;
    private ImageView imgback2;
    private ImageView profileImage;

    SettingsPrefs profileStore;
    private InterstitialAd interstitialAd;
    private StartAppAd startAppAd;
    AdsPrefs adConfig;

    /**
     * Static, so the count carries across every instance of this activity in the process;
     * FBVoiceCallActivity keeps its own separate counter.
     */
    static int adCounter=1;


    /**
     * Creates the interstitial for the configured unit id and starts loading it at once, so it is
     * ready by the time the call is declined.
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
                // Starts the next load as soon as one ad closes, so a later call to
                // showInterstitial finds a loaded ad.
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
     * StartApp needs no preload here; only the ad object is created, and an app id of "0" means no
     * object is created.
     */
    private void loadStartAppAd() {
        // Create the StartApp ad
        if(!adConfig.getStartappAppId().equals("0")){
            startAppAd = new StartAppAd(this);
        }
    }

    /**
     * Shows an ad only on every Nth qualifying call, where N is the configured interval. With an
     * interval of 3, the counter goes 1→2, then 2→3, and on the third call it matches, so the ad
     * shows and the counter resets to 1. The counter starts at 1 and only rises, so an interval
     * below 1 never matches. In the fan branch, a call with no loaded ad leaves the counter
     * unchanged.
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
            // The counter advances only when the placement is ready, so calls made while Unity is
            // still loading do not count toward the interval.
            if(!adConfig.getUnityIdInter().equals("0") && UnityAds.isReady(adConfig.getUnityIdInter())){
                if(adCounter==adConfig.getInterstitialAdInterval()){
                    UnityAds.show(this,adConfig.getUnityIdInter());
                    adCounter = 1;
                }

            else {

                    adCounter = adCounter+1;
                }
            }
            }
    }

    /**
     * Preloads for whichever single network AdsPrefs selects; when ads are off, nothing is loaded
     * and showInterstitial later does nothing.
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

    @Override
    public void onBackPressed() {
        // Stops the looping ringtone before finishing, so it does not keep playing while the
        // activity closes.
        ringsound.stop();
        finish();
        showInterstitial();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the MediaPlayer created in onCreate; the stop calls in the click handlers only
        // halt playback.
        ringsound.release();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f_b_video_call);
        // Lets the fake call appear over the lock screen and wake the display, the way a real
        // incoming call would.
        getWindow().setFlags(
                LayoutParams.FLAG_SHOW_WHEN_LOCKED | LayoutParams.FLAG_TURN_SCREEN_ON,
                LayoutParams.FLAG_SHOW_WHEN_LOCKED | LayoutParams.FLAG_TURN_SCREEN_ON);

        profileStore = new SettingsPrefs(this);

        //INITIALIZE ADS
        adConfig = new AdsPrefs(this);

        // The SDK is initialised with the app id before the consent call and the ad object built
        // in initAds both use it.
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

        // Unity is initialised with the app-level id here, while showInterstitial later shows the
        // separate interstitial placement id.
        if(adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("unity")){
            VideoUnityListener listener = new VideoUnityListener();
            UnityAds .initialize(this, adConfig.getUnityId(), listener);
        }

        // Must run after adConfig is assigned, because every branch reads it.
        initAds();

        surfaceView = findViewById(R.id.surfaceView);
        // Hidden until the call is answered; the surface, and with it the camera preview opened in
        // surfaceCreated, is set up only once the view becomes visible.
        surfaceView.setVisibility(View.GONE);

        surfaceHolder = surfaceView.getHolder();
        // Registering the callback is what ties the camera to surfaceCreated and surfaceDestroyed.
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.OPAQUE);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);

        videoView = findViewById(R.id.videoView);
        videoView.setMediaController(null);
        handler = new Handler();
        layutama = findViewById(R.id.layutama);
        laybawah2 = findViewById(R.id.laybawah2);
        txtwaktu = findViewById(R.id.txtwaktu);
        // Created and started here, so the ringing begins as soon as the screen appears; looping
        // keeps it going until a button stops it.
        ringsound = MediaPlayer.create(FBVideoCallActivity.this,R.raw.facebook);
        ringsound.start();
        ringsound.setLooping(true);
        laytolak = findViewById(R.id.laytolak);
        laytolak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decline: finishes the activity, then may show an interstitial on top of the
                // closing screen.
                finish();
                ringsound.stop();
                showInterstitial();
            }
        });
        imgback2 = findViewById(R.id.imgback2);
        // This back arrow closes the call without calling showInterstitial, so it never shows an
        // ad or advances the counter.
        imgback2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                ringsound.stop();
            }
        });
        laytolak2 = findViewById(R.id.laytolak2);
        laytolak2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                ringsound.stop();
                showInterstitial();
            }
        });

        layterima = findViewById(R.id.layterima);
        layterima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Answering swaps the caller layout for the in-call bar, hides the blurred
                // background image and reveals the camera surface.
                ringsound.stop();
                surfaceView.setVisibility(View.VISIBLE);
                layutama.setVisibility(View.GONE);
                laybawah2.setVisibility(View.VISIBLE);
                imgback.setVisibility(View.GONE);
                videoView.start();

            }
        });

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(FBVideoCallActivity.this);
        TextView autoName = findViewById(R.id.txtfbname);
        // The caller name comes from the default preferences under "autoSave"; when nothing is
        // stored it is an empty string, so the label stays blank.
        String myloadedname = preferences.getString("autoSave", "");
        autoName.setText(myloadedname);
        profileImage = findViewById(R.id.fbimguser);
        imgback = findViewById(R.id.imgback);
        // getProfile holds an image file path; an empty path keeps the layout's default images.
        if (profileStore.getProfile().isEmpty()) {
            //image was unchanged
            Log.d("myapp", "profile kosong");

        } else {
            // BitmapFactory.decodeFile returns null for a file it cannot decode, which leaves both
            // views without an image.
            Bitmap myProfileImage = BitmapFactory.decodeFile(profileStore.getProfile());
            profileImage.setImageBitmap(myProfileImage);
            // The same bitmap fills both the avatar and the background view.
            imgback.setImageBitmap(myProfileImage);
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Camera.open throws while the camera permission is not granted, so the preview stays off.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) return;
        // camera id 1 is the front camera
        camera = Camera.open(1);
        // The parameters are read and written back unchanged before the orientation is set.
        Camera.Parameters params =  camera.getParameters();
        camera.setParameters(params);
        // Rotates the preview by 90 degrees to fit the portrait call screen.
        camera.setDisplayOrientation(90);
        // Failures when attaching or starting the preview are swallowed, so the call screen stays
        // up without video.
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) { }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The camera is null when surfaceCreated returned early for lack of permission, so there
        // is nothing to release.
        if (camera == null) return;
        camera.stopPreview();
        camera.release();
        // Clearing the field stops a later destroy callback from releasing the same camera twice.
        camera = null;
    }

    /**
     * Passed to UnityAds.initialize only to satisfy its listener parameter; every callback is
     * empty.
     */
    private class VideoUnityListener implements IUnityAdsListener {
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
