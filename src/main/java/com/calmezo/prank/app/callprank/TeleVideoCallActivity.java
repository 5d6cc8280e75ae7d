/*
 * Shows a simulated incoming video call. onCreate sets the window to appear over the lock screen
 * and switch the display on, sets up whichever ad network the stored ad settings select, loops the
 * default ringtone, and fills in the caller name from the "autoSave" preference and the caller
 * image from a stored profile path. The activity is its own SurfaceHolder callback: the front
 * camera preview opens when a watched surface is created and is released when that surface is
 * destroyed. Accepting the call hides the caller details, moves the preview from surfaceView to
 * surfaceView2 and starts the VideoView. Every exit path stops the ringtone, finishes the activity
 * and calls showAd, whose static counter carries over to later instances.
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
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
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

import de.hdodenhof.circleimageview.CircleImageView;

public class TeleVideoCallActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    private CircleImageView avatarImage;
    private TextView callStatusText, nameText;
    private RelativeLayout closeButton2, acceptLayout, messageLayout, closeLayout;
    /**
     * Null when MediaPlayer.create could not build a player for the default ringtone; every use
     * below checks for null first.
     */
    MediaPlayer ringtonePlayer;
    SurfaceView surfaceView, surfaceView2;
    private LinearLayout topLayout, bottomLayout;
    private ImageView remoteUserImage, addUserView;
    /**
     * Set by surfaceCreated only when the camera permission is granted, and reset to null by
     * surfaceDestroyed, so null means no camera is open.
     */
    Camera camera;
    /**
     * Holder whose callbacks drive the camera. It starts as surfaceView's holder and is replaced
     * by surfaceView2's holder when the call is accepted.
     */
    SurfaceHolder surfaceHolder;
    SettingsPrefs profileStore;
    VideoView videoView;
    /*FAN*/
    private InterstitialAd interstitialAd;
    /*START APP*/
    private StartAppAd startAppAd;
    /**
     * Counts exit actions toward the next interstitial. It is shared by every instance of the
     * activity, so the count carries over from one call to the next.
     */
    static int adCounter = 1;
    /**
     * Supplies the ad status, network type, unit ids and interstitial interval. It is created in
     * onCreate before loadAds, so no ad method may run before onCreate.
     */
    AdsPrefs adConfig;

    /*START INTER*/
    private void loadInterstitialAd() {
        // Only reached through loadAds when the status is "on" and the type is "fan". The unit id
        // comes from adConfig.
        interstitialAd = new InterstitialAd(getApplicationContext(), adConfig.getFanInterstitialUnitId());
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            // Once a shown interstitial is closed, a new ad is requested so that a later showAd
            // can find one loaded.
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
        // The listener is attached through the load config. Loading is asynchronous, so a showAd
        // soon after onCreate may still see no loaded ad.
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd
                .buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build();
        interstitialAd.loadAd(loadAdConfig);
    }

    private void loadStartAppAd() {
        // An id of "0" turns StartApp off; startAppAd then stays null.
        if (!adConfig.getStartappAppId().equals("0")) {
            startAppAd = new StartAppAd(TeleVideoCallActivity.this);
        }
    }

    /**
     * Counts exits for the selected network and shows an interstitial when adCounter equals
     * getInterstitialAdInterval, then resets the count to 1. With an interval of 3: the first exit
     * moves the count from 1 to 2, the second from 2 to 3, and the third matches 3, so the ad is
     * shown and the count goes back to 1. If the status is anything but "on", nothing happens.
     */
    private void showAd() {
        if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("fan")) {
            if (!adConfig.getFanInterstitialUnitId().equals("0")) {
                // For fan, an exit while no ad is loaded neither shows an ad nor advances the
                // count.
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
            // The StartApp branch counts every exit and does no readiness check.
            if (!adConfig.getStartappAppId().equals("0")) {
                if (adCounter == adConfig.getInterstitialAdInterval()) {
                    startAppAd.showAd();
                    adCounter = 1;
                } else {
                    adCounter = adCounter + 1;
                }
            }
        } else if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("unity")) {
            if (!adConfig.getUnityIdInter().equals("0")) {
                // The Unity branch also counts only when the interstitial placement reports ready.
                if (UnityAds.isReady(adConfig.getUnityIdInter())) {
                    if (adCounter == adConfig.getInterstitialAdInterval()) {
                        UnityAds.show(TeleVideoCallActivity.this, adConfig.getUnityIdInter());
                        adCounter = 1;
                    } else {
                        adCounter = adCounter + 1;
                    }
                }
            }
        }
    }

    /**
     * Prepares an ad object for fan or startapp only. The unity branch does nothing here, because
     * that network is initialised directly in onCreate.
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
     * Passed to UnityAds.initialize. All of its callbacks are empty, so Unity events do not change
     * this activity.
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

    @Override
    public void onBackPressed() {
        if (ringtonePlayer != null) ringtonePlayer.stop();
        // finish only schedules the close, so showAd can still present an interstitial from this
        // activity right after it.
        finish();
        showAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The exit paths only stop the player; the native player is released here once the
        // activity is destroyed.
        if (ringtonePlayer != null) ringtonePlayer.release();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tele_video_call);

        // Lets the fake call show over the lock screen and wake the display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        profileStore = new SettingsPrefs(this);
        adConfig = new AdsPrefs(this);


        // StartApp setup runs only when StartApp is the selected network. The SDK is initialised
        // first, then consent is recorded and the splash is disabled.
        if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("startapp")) {
            StartAppSDK.init(this, adConfig.getStartappAppId(), false);
        }
        if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("startapp")) {
            StartAppSDK.setUserConsent(TeleVideoCallActivity.this,
                    "pas",
                    System.currentTimeMillis(),
                    true);

            StartAppAd.disableSplash();
        }

        if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("unity")) {
            UnityAds.initialize(TeleVideoCallActivity.this, adConfig.getUnityId(), new UnityAdsListener());
        }
        // Runs after the network SDKs are initialised, so the ad objects are created against an
        // initialised SDK.
        loadAds();

        Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        ringtonePlayer = MediaPlayer.create(getApplicationContext(), ringtoneUri);
        // create() gives null when no default ringtone can be played; the call is then silent.
        if (ringtonePlayer != null) {
            //Play Default Ringtone
            ringtonePlayer.start();
            // Looping continues until one of the handlers calls stop.
            ringtonePlayer.setLooping(true);
        }

        topLayout = findViewById(R.id.atas);
        bottomLayout = findViewById(R.id.bawah);
        videoView = findViewById(R.id.videoView);

        remoteUserImage = findViewById(R.id.imguser2);
        surfaceView = findViewById(R.id.surfaceView);

        surfaceView2 = findViewById(R.id.surfaceView2);
        // Hidden until accept. A GONE SurfaceView gets no surface, so the camera first attaches to
        // surfaceView.
        surfaceView2.setVisibility(View.GONE);

        surfaceHolder = surfaceView.getHolder();
        // Routes surfaceCreated and surfaceDestroyed for this surface to the camera methods below.
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.OPAQUE);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);


        callStatusText = findViewById(R.id.txtcall);
        nameText = findViewById(R.id.txtname);
        avatarImage = findViewById(R.id.imguser);
        addUserView = findViewById(R.id.adduser);
        // INVISIBLE keeps the view's layout space, so showing it on accept does not shift the
        // other views.
        addUserView.setVisibility(View.INVISIBLE);

        closeButton2 = findViewById(R.id.layclose2);
        // closeButton2, messageLayout and closeLayout all end the call the same way: finish, stop
        // the ringtone, and possibly show an interstitial.
        closeButton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                if (ringtonePlayer != null) ringtonePlayer.stop();
                showAd();
            }
        });

        messageLayout = findViewById(R.id.laypesan);
        messageLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                finish();
                if (ringtonePlayer != null) ringtonePlayer.stop();
                showAd();
            }
        });


        closeLayout = findViewById(R.id.layclose);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                if (ringtonePlayer != null) ringtonePlayer.stop();
                showAd();
            }
        });

        acceptLayout = findViewById(R.id.layterima);
        acceptLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ringtonePlayer != null) ringtonePlayer.stop();
                if (ringtonePlayer != null) ringtonePlayer.stop();
                callStatusText.setVisibility(View.GONE);
                nameText.setVisibility(View.GONE);
                avatarImage.setVisibility(View.GONE);
                addUserView.setVisibility(View.VISIBLE);
                // Hiding surfaceView destroys its surface, so surfaceDestroyed releases the
                // camera. surfaceView2 becoming visible then creates a new surface whose
                // surfaceCreated reopens the camera. The callback is added in this same click
                // handler, before the next layout pass creates that surface.
                surfaceView.setVisibility(View.GONE);
                surfaceView2.setVisibility(View.VISIBLE);
                surfaceHolder = surfaceView2.getHolder();
                surfaceHolder.addCallback(TeleVideoCallActivity.this);
                surfaceHolder.setFormat(PixelFormat.OPAQUE);
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
                remoteUserImage.setVisibility(View.GONE);
                videoView.start();
                topLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                // After accept, closeLayout becomes the visible way to hang up.
                closeLayout.setVisibility(View.VISIBLE);

            }
        });

        avatarImage = findViewById(R.id.imguser);
        // An empty profile path shows the bundled avatar_contact image; otherwise the stored
        // string is treated as a file path and decoded.
        if (profileStore.getProfile().isEmpty()) {
            Log.d("myapp", "profile kosong");
            remoteUserImage.setVisibility(View.VISIBLE);

            remoteUserImage.setImageResource(R.drawable.avatar_contact);

        } else {
            // decodeFile returns null when the file is missing or cannot be decoded, and
            // setImageBitmap(null) then leaves the view with no image.
            Bitmap bitmap = BitmapFactory.decodeFile(profileStore.getProfile());
            remoteUserImage.setImageBitmap(bitmap);

            remoteUserImage.setVisibility(View.VISIBLE);
        }

        //DISPLAY CONTACT NAME

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to an empty string when the key is unset, which leaves the name blank.
        String savedText = sharedPreferences.getString("autoSave", "");
        // set the text of your TextView to display the saved text
        nameText.setText(savedText);

    }

    /**
     * Opens camera 1 and shows its preview on whichever holder fired the callback.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Camera.open throws while the camera permission is not granted, so the preview stays off.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) return;

        camera = Camera.open(1); // 1 is for front camera and 0 is back camera
        Camera.Parameters parameters = camera.getParameters();
        // The parameters are read and written back without changes.
        camera.setParameters(parameters);
        // A 90 degree display rotation suits the portrait call screen.
        camera.setDisplayOrientation(90);

        // Preview failures are swallowed. The camera stays open without a preview until
        // surfaceDestroyed releases it.
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
        }

    }

    /**
     * Size and format changes are ignored; the preview is not restarted.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Covers the case where permission was missing and surfaceCreated never opened a camera.
        if (camera == null) return;

        camera.stopPreview();
        camera.release();
        // Clearing the field lets the next surfaceCreated, for example after the accept swap, open
        // the camera again.
        camera = null;
    }
}
