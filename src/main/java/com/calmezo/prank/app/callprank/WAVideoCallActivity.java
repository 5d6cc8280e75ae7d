/*
 * Shows a fake incoming video call: a looping default ringtone, the caller's name and picture from
 * preferences, and a camera preview on a SurfaceView, all set up in onCreate. Answering, by the
 * answer button or an upward swipe, silences the ringtone, moves the preview to a second surface,
 * starts the VideoView and swaps the top bar for the bottom bar. The activity is the callback of
 * both preview surfaces, so surfaceCreated opens the camera and surfaceDestroyed releases it for
 * whichever surface is live. Every exit path stops the ringtone, calls showAd, which shows an
 * interstitial from the configured network every Nth time its guards pass, and finishes.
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
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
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
import com.github.pwittchen.swipe.library.rx2.Swipe;
import com.github.pwittchen.swipe.library.rx2.SwipeListener;

/**
 * The camera is opened and released only in the surface callbacks at the end of this class, never
 * in the activity lifecycle methods.
 */
public class WAVideoCallActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    /**
     * Preview surface shown while ringing; after answering it is hidden and cameraPreview2 takes
     * over.
     */
    SurfaceView cameraPreview;
    /**
     * Holder of whichever preview surface is current; it is reassigned to cameraPreview2's holder
     * when the call is answered.
     */
    SurfaceHolder holder;
    /**
     * The open camera, or null; set in surfaceCreated and cleared in surfaceDestroyed, which
     * relies on null to skip a second release.
     */
    Camera camera;
    VideoView videoView;
    /**
     * Looping ringtone player; it is null when create() fails, hence the null check before every
     * use.
     */
    MediaPlayer mediaPlayer;
    private RelativeLayout messageButton;
    private RelativeLayout closeTopButton;
    private RelativeLayout closeButton;
    private RelativeLayout answerButton;
    private TextView callStatusText, calleeNameText;
    private LinearLayout topBar, bottomBar;
    /**
     * Swipe detector fed from dispatchTouchEvent; its swipe-up callback answers the call.
     */
    private Swipe touchDetector;
    SurfaceView cameraPreview2;
    private ImageView userImage;
    private ImageView addUserIcon;
    SettingsPrefs profileStore;

    private InterstitialAd interstitialAd;
    private StartAppAd startAppAd;
    /**
     * Ad settings: each ad method compares the status with "on" and the type with "fan",
     * "startapp" or "unity", and treats an id of "0" as not configured.
     */
    AdsPrefs adConfig;
    /**
     * adCounter is shared by every instance of this screen, so the count carries over from one
     * call to the next.
     */
    static int adCounter = 1;

    /**
     * Empty listener needed by UnityAds.initialize; readiness is instead polled with
     * UnityAds.isReady in showAd.
     */
    private class VideoUnityListener implements IUnityAdsListener {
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
     * Creates a fresh FAN interstitial for the configured unit id and starts loading it; showAd
     * checks isAdLoaded, so an ad that has not finished loading is skipped rather than waited for.
     */
    private void loadFanAd() {
        // LOAD FAN Ad Interstitial
        interstitialAd = new InterstitialAd(getApplicationContext(), adConfig.getFanInterstitialUnitId());
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloads the same ad once it is dismissed, so a later showAd call can find it
                // loaded again.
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
     * Only constructs the StartAppAd object; no load call is made here. With an id of "0" the
     * field stays null.
     */
    private void loadStartAppAd() {
        // LOAD Startapp Ad Interstitial
        if (!adConfig.getStartappAppId().equals("0")) {
            startAppAd = new StartAppAd(this);
        }
    }

    /**
     * Takes the branch for the configured network; in each, the shared counter only moves when
     * that branch's guards pass. With an interval of 3 and the counter at 1, two qualifying calls
     * raise it to 2 and then 3, and the third shows the ad and resets it to 1. An interval below 1
     * never matches, since the counter starts at 1 and only grows.
     */
    private void showAd() {
        // SHOW FAN Ad Interstitial
        if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("fan")) {
            if (!adConfig.getFanInterstitialUnitId().equals("0")) {
                // A FAN ad that is not yet loaded neither shows nor advances the counter.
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
                // This branch has no readiness check, so the counter advances on every call that
                // reaches it.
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
                // Unity readiness is checked per placement id at show time; nothing in loadAds
                // prepares it.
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
     * Prepares only the configured network: FAN starts a load, StartApp gets its ad object, and
     * Unity needs nothing here because it is initialized in onCreate and checked at show time.
     * With the status not "on", nothing is prepared.
     */
    public void loadAds() {
        if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("fan")) {
            loadFanAd();
        } else if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("startapp")) {
            loadStartAppAd();
        } else if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("unity")) {
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        this.touchDetector.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }


    @Override
    public void onBackPressed() {
        if (mediaPlayer != null) mediaPlayer.stop();
        showAd();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) mediaPlayer.release();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call);
        // Lets the call screen appear over the lock screen and switch the display on.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // The request is asynchronous and this class has no result handler; surfaceCreated checks
        // the permission itself each time a preview surface appears.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        }

        profileStore = new SettingsPrefs(this);

        adConfig = new AdsPrefs(this);
        // Each network's SDK setup runs only when it is the configured type, and all of it runs
        // before loadAds at the end of this block.
        if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("startapp")) {
            StartAppSDK.init(this, adConfig.getStartappAppId(), false);
        }
        if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("startapp")) {
            StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), true);
            StartAppAd.disableSplash();
        }
        if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("unity")) {
            VideoUnityListener listener = new VideoUnityListener();
            UnityAds.initialize(this, adConfig.getUnityId(), listener);
        }
        loadAds();

        Uri default_ringtone_uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        mediaPlayer = MediaPlayer.create(getApplicationContext(), default_ringtone_uri);
        // create() gives null when no default ringtone can be played; the call is then silent.
        if (mediaPlayer != null) {
            mediaPlayer.start();
            // Looping keeps the ringtone going until an answer or exit path stops it.
            mediaPlayer.setLooping(true);
        }

        this.topBar = findViewById(R.id.atas);
        this.bottomBar = findViewById(R.id.bawah);

        this.videoView = findViewById(R.id.videoView);

        cameraPreview = findViewById(R.id.surfaceView);
        cameraPreview2 = findViewById(R.id.surfaceView2);
        // The second preview stays hidden until the call is answered.
        cameraPreview2.setVisibility(View.GONE);

        holder = cameraPreview.getHolder();
        // Registers this activity for the surface callbacks that open and release the camera.
        holder.addCallback(this);
        holder.setFormat(PixelFormat.OPAQUE);
        holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);

        this.callStatusText = findViewById(R.id.txtcall);
        this.calleeNameText = findViewById(R.id.txtname);
        userImage = findViewById(R.id.imguser);
        addUserIcon = findViewById(R.id.adduser);

        // INVISIBLE rather than GONE keeps the icon's layout space while ringing.
        addUserIcon.setVisibility(View.INVISIBLE);

        this.closeTopButton = findViewById(R.id.layclose2);
        // This control, messageButton and closeButton share one exit effect: ad chance, finish and
        // ringtone stop; finish() only schedules the close, so the calls after it still run.
        this.closeTopButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showAd();
                WAVideoCallActivity.this.finish();
                if (mediaPlayer != null) mediaPlayer.stop();
            }
        });

        messageButton = findViewById(R.id.laypesan);
        messageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                WAVideoCallActivity.this.finish();
                showAd();
                if (mediaPlayer != null) mediaPlayer.stop();
            }
        });


        this.closeButton = findViewById(R.id.layclose);
        this.closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showAd();
                WAVideoCallActivity.this.finish();
                if (mediaPlayer != null) mediaPlayer.stop();
            }
        });

        this.answerButton = findViewById(R.id.layterima);
        // Answering hides the caller details, moves the preview to cameraPreview2, starts the
        // video and switches the bars.
        this.answerButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                if (mediaPlayer != null) mediaPlayer.stop();

                if (mediaPlayer != null) mediaPlayer.stop();

                WAVideoCallActivity.this.callStatusText.setVisibility(View.GONE);
                WAVideoCallActivity.this.calleeNameText.setVisibility(View.GONE);
                WAVideoCallActivity.this.userImage.setVisibility(View.GONE);
                addUserIcon.setVisibility(View.VISIBLE);

                // Hiding cameraPreview destroys its surface, whose surfaceDestroyed releases the
                // camera; showing cameraPreview2 creates a new surface, and the callback added
                // just after lets surfaceCreated open the camera on it.
                cameraPreview.setVisibility(View.GONE);
                cameraPreview2.setVisibility(View.VISIBLE);

                holder = cameraPreview2.getHolder();
                holder.addCallback(WAVideoCallActivity.this);
                holder.setFormat(PixelFormat.OPAQUE);
                holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);

                videoView.start();

                // The top bar is replaced by the bottom bar, with closeButton as the hang-up
                // control.
                WAVideoCallActivity.this.topBar.setVisibility(View.GONE);
                WAVideoCallActivity.this.bottomBar.setVisibility(View.VISIBLE);
                WAVideoCallActivity.this.closeButton.setVisibility(View.VISIBLE);


            }
        });


        userImage = findViewById(R.id.imguser);
        userImage.setVisibility(View.VISIBLE);
        // An empty stored path leaves the layout's own image; otherwise the file is decoded, and
        // decodeFile returns null for an unreadable file, which clears the image.
        if (profileStore.getProfile().isEmpty()) {
            Log.d("myapp", "profile kosong");
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(profileStore.getProfile());
            userImage.setImageBitmap(bitmap);
        }

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The callee name comes from the default preferences key "autoSave"; a missing key shows
        // an empty name.
        String calleeName = pref.getString("autoSave", "");
        calleeNameText.setText(calleeName);

        touchDetector = new Swipe();

        // Only the swipe-up callback acts. It repeats the answer-button steps, so a gesture answers
        // the call just like the button. The other callbacks return false or do nothing.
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

                if (mediaPlayer != null) mediaPlayer.stop();

                if (mediaPlayer != null) mediaPlayer.stop();

                WAVideoCallActivity.this.callStatusText.setVisibility(View.GONE);
                WAVideoCallActivity.this.calleeNameText.setVisibility(View.GONE);
                WAVideoCallActivity.this.userImage.setVisibility(View.GONE);
                addUserIcon.setVisibility(View.VISIBLE);

                cameraPreview.setVisibility(View.GONE);
                cameraPreview2.setVisibility(View.VISIBLE);

                holder = cameraPreview2.getHolder();
                holder.addCallback(WAVideoCallActivity.this);
                holder.setFormat(PixelFormat.OPAQUE);
                holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);

                videoView.start();

                WAVideoCallActivity.this.topBar.setVisibility(View.GONE);
                WAVideoCallActivity.this.bottomBar.setVisibility(View.VISIBLE);
                WAVideoCallActivity.this.closeButton.setVisibility(View.VISIBLE);


            }

            public void onSwipingDown(MotionEvent motionEvent) {
            }
        });

    }

    /**
     * Runs for each preview surface this activity is registered on, so the camera follows
     * whichever surface was created last.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Camera.open throws while the camera permission is not granted, so the preview stays off.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) return;
        // Opens camera id 1, then reads its parameters and writes them back unchanged.
        camera = Camera.open(1);
        Camera.Parameters parameters = camera.getParameters();
        camera.setParameters(parameters);
        // Rotates only the displayed preview by 90 degrees.
        camera.setDisplayOrientation(90);
        try {
            // Failures attaching the surface or starting the preview are only logged; the camera
            // stays open and is released in surfaceDestroyed.
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            Log.e("Error", "" + e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int i, int i1, int i2) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Returns early when surfaceCreated skipped the open for lack of permission, or the camera
        // was already released.
        if (camera == null) return;
        camera.stopPreview();
        camera.release();
        camera = null;
    }

}
