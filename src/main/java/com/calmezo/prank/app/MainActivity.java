/*
 * MainActivity is the setup screen for a staged incoming call: the user enters a caller name and
 * picture, picks video or voice, one of three call-screen families and a delay, then launchCall
 * either opens the matching call activity at once or sets a wake-up alarm that broadcasts to
 * AppReceiver. The radio-group listeners write the static fields callMedia, callApp, delaySeconds
 * and delayLabel, and launchCall reads them when the start button is tapped. The name and picture
 * path are persisted to shared preferences as they change. onCreate also reads AdsPrefs to pick
 * one ad network, can refresh that config from the server, and can start Play in-app update and
 * review flows when their flags are "on".
 */
package com.calmezo.prank.app;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.calmezo.prank.app.callprank.FBVideoCallActivity;
import com.calmezo.prank.app.callprank.FBVoiceCallActivity;
import com.calmezo.prank.app.callprank.TeleVideoCallActivity;
import com.calmezo.prank.app.callprank.TeleVoiceCallActivity;
import com.calmezo.prank.app.callprank.WAVideoCallActivity;
import com.calmezo.prank.app.callprank.WAVoiceCallActivity;
import com.calmezo.prank.app.config.AdsPrefs;
import com.calmezo.prank.app.config.Ads;
import com.calmezo.prank.app.config.AdsStatusChecker;
import com.calmezo.prank.app.config.ApiClient;
import com.calmezo.prank.app.config.CallbackAds;
import com.calmezo.prank.app.util.AppReceiver;
import com.calmezo.prank.app.util.SettingsPrefs;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.onesignal.OneSignal;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import in.mayanknagwanshi.imagepicker.ImageSelectActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Halaman ini digunakan utk konfigurasi senario prank yg akan dilakukan. 
 * Pengguna diminta memasukkan nama kontak palsu, mengganti foto profil
 * menentukan jenis corak panggilan, serta jadwal panggilan.
 */
public class MainActivity extends AppCompatActivity {

	// Default nilai utk panggilan
	public static int callMedia = 1;
	/**
	 * Call-screen family: 1, 2 and 3 select the WA*, FB* and Tele* activities; launchCall starts
	 * nothing for any other value.
	 */
	public static int callApp = 1;
	/**
	 * A value of 1 means start the call screen immediately; any other value is the number of
	 * seconds added to the current time for the alarm.
	 */
	public static int delaySeconds = 1;
	/**
	 * Toast text shown when a delayed call is scheduled; the time radio group always sets it
	 * together with delaySeconds.
	 */
	public static String delayLabel = "Wait for 2 seconds";

	// Alarm intent utk menjadwal panggilan
	private PendingIntent alarmIntent;

	private ImageView profileImage;
	private EditText nameInput;

	// RadioGroups
	private RadioGroup callActionGroup;
	private RadioGroup callFormGroup;
	private RadioGroup callTimeGroup;
	private SharedPreferences prefs;
	/**
	 * Wall-clock time of the last back press that showed the exit toast; 0 means none yet.
	 */
	private long lastBackPress = 0;

	// Ads
	Call<CallbackAds> adsCall = null;
	Ads ads;
	AdsPrefs adConfig;
	SettingsPrefs profileStore;
	RelativeLayout menuAbout, menuRate, menuShare, menuPrivacy;

	// Native
	private NativeAdDetails startAppNativeDetails = null;
	private StartAppNativeAd startAppNativeAd;

	// Interstitial
	private InterstitialAd fanInterstitial;
	private StartAppAd startAppInterstitial;
	/**
	 * Counts eligible interstitial opportunities; it starts at 1 and is reset to 1 after each ad
	 * is shown.
	 */
	int adCounter = 1;

	// Banner
	AdView fanBannerView;
	RelativeLayout bottomBannerLayout;
	BannerView unityBanner;

	//update
	AppUpdateManager appUpdateManager;
	Task<AppUpdateInfo> appUpdateTask;
	/**
	 * Registered in checkAppUpdate before update info is requested, so a flexible update that
	 * finishes downloading in the background still brings up the restart dialog.
	 */
	InstallStateUpdatedListener installListener = new InstallStateUpdatedListener() {
		@Override
		public void onStateUpdate(InstallState state) {
			if (state.installStatus() == InstallStatus.DOWNLOADED) {
				Log.d("InstallDownloded", "InstallStatus sucsses");
				showUpdateDialog();
			}
		}
	};
	ReviewManager reviewManager;
	ReviewInfo reviewInfo;

	/**
	 * Requests review info and launches the review flow only when that request succeeds; failures
	 * on either step are ignored, so the user simply sees nothing.
	 */
	private void requestReview(){
		reviewManager = ReviewManagerFactory.create(this);
		Task<ReviewInfo> request = reviewManager.requestReviewFlow();
		request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
			@Override
			public void onComplete(Task<ReviewInfo> task) {
				if(task.isSuccessful()){
					reviewInfo = task.getResult();
					Task<Void> flow = reviewManager.launchReviewFlow(MainActivity.this, reviewInfo);
					flow.addOnFailureListener(new OnFailureListener() {
						@Override
						public void onFailure(Exception e) {
						}
					});

					flow.addOnCompleteListener(new OnCompleteListener<Void>() {
						@Override
						public void onComplete(Task<Void> task) {
						}
					});
				}
			}
		});

		request.addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {

			}
		});
	}

	/**
	 * Registers the install listener, then asks Play for update info. A flexible update that is
	 * available and allowed starts the download flow; a developer-triggered update already in
	 * progress goes straight to the restart dialog.
	 */
	private void checkAppUpdate(){
		appUpdateManager = AppUpdateManagerFactory.create(this);
		appUpdateManager.registerListener(installListener);
		appUpdateTask = appUpdateManager.getAppUpdateInfo();
		appUpdateTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
			@Override
			public void onSuccess(AppUpdateInfo appUpdateInfo) {
				Log.d("appUpdateInfo :", "packageName :" + appUpdateInfo.packageName() + ", availableVersionCode :" + appUpdateInfo.availableVersionCode() + ", updateAvailability :" + appUpdateInfo.updateAvailability() + ", installStatus :" + appUpdateInfo.installStatus());
				if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
					startUpdateFlow(appUpdateInfo);
					Log.d("UpdateAvailable", "update is there ");
				} else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
					Log.d("Update", "3");
					showUpdateDialog();
				} else {
					Log.d("NoUpdateAvailable", "update is not there ");
				}
			}
		});
	}

	// configuration inap update //
	private void showUpdateDialog() {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_update);
		dialog.setCancelable(true);

		// Copies the current window attributes and switches both dimensions to WRAP_CONTENT; they
		// are applied only after show(), once the dialog window has been set up.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		Button btn_update = dialog.findViewById(R.id.bt_update);

		btn_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				appUpdateManager.completeUpdate();
				dialog.dismiss();
			}
		});

		dialog.show();
		dialog.getWindow().setAttributes(lp);
	}

	private void openAbout(View view) {
		showAboutDialog();
	}

	private void rateApp(View view) {
		String package_name = getPackageName();
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name));
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + package_name));
			startActivity(intent);
		}
	}

	/**
	 * Html.fromHtml turns the two string resources into plain text before they are joined with
	 * blank lines and a store link built from a fixed package name rather than getPackageName().
	 */
	private void shareApp(View view) {

		String app_name = Html.fromHtml(getResources().getString(R.string.app_name)).toString();
		String share_text = Html.fromHtml(getResources().getString(R.string.share_text)).toString();
		String package_name = "com.calmezo.prank.app";

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, app_name + "\n\n" + share_text+ "\n\n"+"https://play.google.com/store/apps/details?id=" + package_name);
		intent.setType("text/plain");
		startActivity(intent);
	}

	private void openPrivacy(View view) {
		startActivity(new Intent(getApplicationContext(), ActivityPrivacyPolicy.class));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Proses gambar yg dipilih dari gallery atau kamera
		if (requestCode == 1213 && resultCode == RESULT_OK) {
			String filePath = data.getStringExtra("result_file_path");
			Bitmap imageBitmap = BitmapFactory.decodeFile(filePath);
			profileImage.setImageBitmap(imageBitmap);

			// Disimpan dlm preference
			prefs = getSharedPreferences("myset", Context.MODE_PRIVATE);
			prefs.edit().putString("profile", filePath).apply();
		}

		// 17326 is the request code startUpdateFlow passes to startUpdateFlowForResult, so this
		// branch receives that flow's result.
		if(requestCode == 17326){
			if(resultCode == RESULT_OK){
				if(resultCode != RESULT_OK){
					Log.d("RESULT_OK  :", ""+resultCode);
				}
			}else if(resultCode == RESULT_CANCELED){
				if(resultCode != RESULT_CANCELED){
					Log.d("RESULT_CANCELED  :", ""+resultCode);
				}
			}else if(resultCode == 1){
				if(resultCode != 1){
					Log.d("RESULT_IN_APP_FAILED:", ""+resultCode);
				}
			}
		}


		// configuration inap update //
	}

	// Aksi ketika profile avatar diklik
	private void pickImage(View view) {
		// The interstitial check runs first, so any ad appears before the picker opens; both
		// picture buttons use the same request code and handler.
		showInterstitialIfReady();
		ImageSelectActivity.startForResult(MainActivity.this, true, true, true, true, 1213);
	}

	// Aksi tk tukar gambar
	private void changeImage(View view) {
		showInterstitialIfReady();
		ImageSelectActivity.startForResult(MainActivity.this, true, true, true, true, 1213);
	}

	// Aksi utk delete image
	private void deleteProfileImage(View view) {
		// Writes an empty path over the stored one and puts the bundled avatar back, so no custom
		// picture is shown until a new one is chosen.
		prefs = getSharedPreferences("myset", Context.MODE_PRIVATE);
		prefs.edit().putString("profile", "").apply();
		Toast.makeText(getApplicationContext(), "Image Profile Deleted..", Toast.LENGTH_LONG).show();
		profileImage.setImageResource(R.drawable.avatar_contact);
		showInterstitialIfReady();
	}

	// Aksi utk start fake call
	private void startFakeCall(View view) {
		// launchCall may call finish() on the delayed path, but finish does not stop this method,
		// so the review flag is still written afterwards.
		launchCall();
		prefs = getSharedPreferences("myset", Context.MODE_PRIVATE);
		prefs.edit().putString("review", "on").apply();

	}

	/**
	 * A unit id of "0" turns the banner off; otherwise the view is added to its container, which
	 * is made visible when an ad loads and hidden on error.
	 */
	private void loadFanBanner()
	{
		if (!adConfig.getFanBannerUnitId().equals("0"))
		{
			fanBannerView = new AdView(this, adConfig.getFanBannerUnitId(), AdSize.BANNER_HEIGHT_50);
			final LinearLayout container = findViewById(R.id.fan_banner_view_container);
			container.addView(fanBannerView);

			AdListener listener = new AdListener()
			{
				@Override
				public void onAdLoaded(Ad ad)
				{
					container.setVisibility(View.VISIBLE);
				}

				@Override
				public void onError(Ad ad, AdError error)
				{
					container.setVisibility(View.GONE);
				}

				@Override
				public void onAdClicked(Ad ad)
				{
				}

				@Override
				public void onLoggingImpression(Ad ad)
				{
				}
			};

			AdView.AdViewLoadConfig loadAdConfig = fanBannerView.buildLoadAdConfig()
					.withAdListener(listener)
					.build();
			fanBannerView.loadAd(loadAdConfig);
		}
	}

	// FAN Interstitial Ad
	private void loadFanInterstitial()
	{
		// Unlike the banner and native loaders there is no "0" check here; the show path checks
		// the unit id before displaying.
		fanInterstitial = new InterstitialAd(getApplicationContext(), adConfig.getFanInterstitialUnitId());
		InterstitialAdListener listener = new InterstitialAdListener()
		{
			@Override
			public void onError(Ad ad, AdError adError)
			{
			}

			@Override
			public void onAdLoaded(Ad ad)
			{
			}

			@Override
			public void onAdClicked(Ad ad)
			{
			}

			@Override
			public void onLoggingImpression(Ad ad)
			{
			}

			@Override
			public void onInterstitialDisplayed(Ad ad)
			{
			}

			@Override
			public void onInterstitialDismissed(Ad ad)
			{
				// Loads a fresh ad as soon as one is dismissed, so isAdLoaded can be true again at
				// the next opportunity.
				fanInterstitial.loadAd();
			}
		};

		InterstitialAd.InterstitialLoadAdConfig loadAdConfig = fanInterstitial.buildLoadAdConfig()
				.withAdListener(listener)
				.build();
		fanInterstitial.loadAd(loadAdConfig);
	}

	// FAN Native Ad
	private void loadFanNative()
	{
		// A unit id of "0" skips native ads altogether.
		if (!adConfig.getFanNativeUnitId().equals("0"))
		{
			RelativeLayout fanNativeLayout = findViewById(R.id.lyt_fan_native);
			final NativeAdLayout container = findViewById(R.id.native_ad_container);
			final NativeAd mNativeAd = new NativeAd(this, adConfig.getFanNativeUnitId());
			NativeAdListener listener = new NativeAdListener()
			{
				@Override
				public void onError(Ad ad, AdError adError)
				{
				}

				@Override
				public void onAdLoaded(Ad ad)
				{
					// The layout is made visible before the identity check, so it also shows if a
					// callback arrives for a different ad object.
					fanNativeLayout.setVisibility(View.VISIBLE);
					if (mNativeAd != ad)
						return;

					// Clears any earlier view registration before building a new ad layout and
					// registering its views.
					mNativeAd.unregisterView();
					LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
					LinearLayout adRoot = (LinearLayout) inflater.inflate(R.layout.gnt_fan_big_template, container, false);
					container.addView(adRoot);

					LinearLayout adChoicesContainer = adRoot.findViewById(R.id.ad_choices_container);
					// The AdChoices control goes at index 0 of its own container after that
					// container is emptied, so repeated loads leave only one control.
					AdOptionsView adOptionsView = new AdOptionsView(getApplicationContext(), mNativeAd, container);
					adChoicesContainer.removeAllViews();
					adChoicesContainer.addView(adOptionsView, 0);

					TextView nativeAdTitle = adRoot.findViewById(R.id.native_ad_title);
					MediaView nativeAdMedia = adRoot.findViewById(R.id.native_ad_media);
					TextView nativeAdSocialContext = adRoot.findViewById(R.id.native_ad_social_context);
					TextView nativeAdBody = adRoot.findViewById(R.id.native_ad_body);
					TextView sponsoredLabel = adRoot.findViewById(R.id.native_ad_sponsored_label);
					Button nativeAdCallToAction = adRoot.findViewById(R.id.native_ad_call_to_action);
					LinearLayout adUnitLayout = adRoot.findViewById(R.id.ad_unit);
					nativeAdTitle.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
					nativeAdSocialContext.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
					sponsoredLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
					nativeAdBody.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

					nativeAdTitle.setText(mNativeAd.getAdvertiserName());
					nativeAdBody.setText(mNativeAd.getAdBodyText());
					nativeAdSocialContext.setText(mNativeAd.getAdSocialContext());
					nativeAdCallToAction.setVisibility(mNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
					nativeAdCallToAction.setText(mNativeAd.getAdCallToAction());
					sponsoredLabel.setText(mNativeAd.getSponsoredTranslation());

					// Only the title, the ad-unit layout and the call-to-action button are
					// registered as clickable; the media view is passed separately as the ad's
					// media.
					List<View> clickableViews = new ArrayList<>();
					clickableViews.add(nativeAdTitle);
					clickableViews.add(adUnitLayout);
					clickableViews.add(nativeAdCallToAction);
					mNativeAd.registerViewForInteraction(adRoot, nativeAdMedia, clickableViews);
				}

				@Override
				public void onAdClicked(Ad ad)
				{

				}

				@Override
				public void onLoggingImpression(Ad ad)
				{

				}

				@Override
				public void onMediaDownloaded(Ad ad)
				{
				}
			};
			NativeAd.NativeLoadAdConfig loadAdConfig = mNativeAd.buildLoadAdConfig()
					.withAdListener(listener)
					.build();
			mNativeAd.loadAd(loadAdConfig);
		}
	}

	// Startapp Banner
	private void loadStartAppBanner()
	{
		// An app id of "0" disables every StartApp format; the banner container is shown or hidden
		// by the banner's receive and fail callbacks.
		if (!adConfig.getStartappAppId().equals("0"))
		{
			final RelativeLayout container = findViewById(R.id.startapp_banner_view_container);
			Banner banner = new Banner(this, new BannerListener()
			{
				@Override
				public void onReceiveAd(View view)
				{
					container.setVisibility(View.VISIBLE);
				}

				@Override
				public void onFailedToReceiveAd(View view)
				{
					container.setVisibility(View.GONE);
				}

				@Override
				public void onImpression(View view)
				{
				}

				@Override
				public void onClick(View view)
				{
				}
			});
			// Add the banner to your RelativeLayout
			container.addView(banner);
		}
	}

	// StartApp Interstitial
	private void loadStartAppInterstitial()
	{
		// Only creates the ad object; showInterstitialIfReady calls showAd on it when the counter
		// reaches the interval.
		if (!adConfig.getStartappAppId().equals("0"))
		{
			startAppInterstitial = new StartAppAd(this);
		}
	}

	// Startapp Native Ad
	private void loadStartAppNative()
	{
		if (!adConfig.getStartappAppId().equals("0"))
		{
			final View nativeAdContainer = findViewById(R.id.startapp_native_template);
			final ImageView primaryImageView = findViewById(R.id.startapp_native_image);
			final ImageView secondaryImageView = findViewById(R.id.startapp_native_secondary_image);
			final TextView titleTextView = findViewById(R.id.startapp_native_title);
			final TextView descriptionTextView = findViewById(R.id.startapp_native_description);
			final Button callToActionButton = findViewById(R.id.startapp_native_button);
			// Forwards button taps to the template container, which is the view registered with
			// the ad, so a tap on the button is handled like a tap on the ad.
			callToActionButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					nativeAdContainer.performClick();
				}
			});
			startAppNativeAd = new StartAppNativeAd(this);
			// Requests one ad and has the SDK download its images, so getImageBitmap returns a
			// ready bitmap in the callback.
			NativeAdPreferences nativeAdPreferences = new NativeAdPreferences()
					.setAdsNumber(1)
					.setAutoBitmapDownload(true)
					.setPrimaryImageSize(4)
					.setSecondaryImageSize(1);
			AdEventListener adListener = new AdEventListener()
			{
				@Override
				public void onReceiveAd(com.startapp.sdk.adsbase.Ad ad)
				{
					ArrayList ads = startAppNativeAd.getNativeAds();

					// Takes the first ad only. If the list is empty, the earlier details (or null)
					// are left in place and the views are filled only when details exist.
					if (ads.size() > 0)
					{
						startAppNativeDetails = (NativeAdDetails) ads.get(0);
					}

					if (startAppNativeDetails != null)
					{
						primaryImageView.setImageBitmap(startAppNativeDetails.getImageBitmap());
						secondaryImageView.setImageBitmap(startAppNativeDetails.getSecondaryImageBitmap());
						titleTextView.setText(startAppNativeDetails.getTitle());
						descriptionTextView.setText(startAppNativeDetails.getDescription());
						callToActionButton.setText(startAppNativeDetails.isApp() ? "Install" : "Open");
						startAppNativeDetails.registerViewForInteraction(nativeAdContainer);
					}

					// The container is made visible on every receive callback, even when no
					// details were available to fill it.
					nativeAdContainer.setVisibility(View.VISIBLE);
				}

				@Override
				public void onFailedToReceiveAd(com.startapp.sdk.adsbase.Ad ad)
				{
					nativeAdContainer.setVisibility(View.GONE);
				}
			};
			startAppNativeAd.loadAd(nativeAdPreferences, adListener);
		}
	}

	// Ads Fetching
	private void fetchAds()
	{
		// The key string is sent as-is to getSettings on the API built by ApiClient.
		String apiKey ="YOUR_API_KEY";
		adsCall = ApiClient.createApi().getSettings(apiKey);
		adsCall.enqueue(new Callback<CallbackAds>()
		{
			@Override
			public void onResponse(Call<CallbackAds> call, Response<CallbackAds> response)
			{
				// Accepts only a non-null body whose status is "ok"; a failed or empty reply
				// leaves the stored ad config untouched.
				CallbackAds resp = response.body();
				if (resp != null && resp.status.equals("ok"))
				{
					ads = resp.ads;

					// date_time acts as the config version: matching the stored value means
					// nothing changed, so the save is skipped. Any other value causes every field
					// to be rewritten.
					if (ads.date_time.equals(adConfig.getDateTime()))
					{
						Log.d("Response", "Ads Data is updated");
					}
					else
					{
						adConfig.saveAds(ads.ad_status, ads.ad_type, ads.fan_banner_unit_id, ads.fan_interstitial_unit_id, ads.fan_native_unit_id, ads.startapp_app_id, ads.interstitial_ad_interval, ads.native_ad_interval, ads.native_ad_index, ads.date_time, ads.youtube_api_key, ads.unity_id,ads.unity_id_banner,ads.unity_id_inter,ads.cover_image,ads.iframe_url,ads.drive_url,ads.info_app,ads.zip_server,ads.inap_update,ads.inap_review,ads.cover_time);
						Log.d("Response", "Ads Data is saved");
					}
				}
				else
				{
					Log.d("Response", "Ads Data is saved");
				}
			}

			@Override
			public void onFailure(Call<CallbackAds> call, Throwable t)
			{
				Log.e("onFailure", "" + t.getMessage());
			}
		});
	}

	/**
	 * Starts the flexible download under request code 17326, then checks the install status once;
	 * a send failure is only printed.
	 */
	private void startUpdateFlow(AppUpdateInfo appUpdateInfo) {
		try {
			appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this, 17326);
			observeUpdateResult();
		} catch (IntentSender.SendIntentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A one-off status query; if the update is already DOWNLOADED, the restart dialog appears
	 * without waiting for the install listener.
	 */
	private void observeUpdateResult() {
		appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
			@Override
			public void onSuccess(AppUpdateInfo appUpdateInfo) {
				int updateStatus = appUpdateInfo.installStatus();
				if(updateStatus == InstallStatus.DOWNLOADED){
					showUpdateDialog();
				}
			}
		});
	}

	/**
	 * Uses the same dialog and window-sizing steps as showUpdateDialog, but without a button
	 * handler.
	 */
	private void showAboutDialog()
	{
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_about);
		dialog.setCancelable(true);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		dialog.show();
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * Counter-gated display for whichever single network ad_type selects. For example, with an
	 * interval of 3 the counter goes 1→2 and 2→3 on the first two calls, and the third call shows
	 * an ad and resets it to 1.
	 */
	private void showInterstitialIfReady()
	{
		// FAN Interstitial
		if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("fan"))
		{
			if (!adConfig.getFanInterstitialUnitId().equals("0"))
			{
				// For this network the counter only advances while an ad is loaded, so calls with
				// no ad ready do not count toward the interval.
				if (fanInterstitial != null && fanInterstitial.isAdLoaded())
				{
					if (adCounter == adConfig.getInterstitialAdInterval())
					{
						fanInterstitial.show();
						adCounter = 1;
					}
					else
					{
						adCounter = adCounter + 1;
					}
				}
			}
		}
		else if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("startapp"))
		{
			if (!adConfig.getStartappAppId().equals("0"))
			{
				// StartApp has no readiness check here, so every call counts toward the interval.
				if (adCounter == adConfig.getInterstitialAdInterval())
				{
					startAppInterstitial.showAd();
					adCounter = 1;
				}
				else
				{
					adCounter = adCounter + 1;
				}
			}
		}
		else if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("unity"))
		{
			if (!adConfig.getUnityIdInter().equals("0"))
			{
				// Unity counts a call only when the interstitial placement reports ready.
				if (UnityAds.isReady(adConfig.getUnityIdInter())) {
					if (adCounter == adConfig.getInterstitialAdInterval()) {
						UnityAds.show(this, adConfig.getUnityIdInter());
						adCounter = 1;
					} else {
						adCounter = adCounter + 1;
					}
				}
			}
		}
	}

	// Starts the chosen call screen now, or schedules it through the alarm
	private void launchCall()
	{

		// With a delay of 1 the call screen starts immediately: the family is chosen by callApp
		// and the style by callMedia, where 2 means voice and everything else means video.
		if (delaySeconds == 1)
		{
			if (callApp == 1)
			{ // WhatsApp
				if (callMedia == 2)
				{
					Intent intentcall = new Intent(this, WAVoiceCallActivity.class);
					intentcall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intentcall);
				}
				else if (callMedia == 1)
				{
					Intent intentcall = new Intent(this, WAVideoCallActivity.class);
					intentcall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intentcall);
				}
				else
				{
					Intent intentcall = new Intent(this, WAVideoCallActivity.class);
					intentcall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intentcall);
				}
			}
			else if (callApp == 2)
			{ // Facebook
				if (callMedia == 2)
				{
					Intent intentcall = new Intent(this, FBVoiceCallActivity.class);
					intentcall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intentcall);
				}
				else if (callMedia == 1)
				{
					Intent intentcall = new Intent(this, FBVideoCallActivity.class);
					intentcall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intentcall);
				}
				else
				{
					Intent intentcall = new Intent(this, FBVideoCallActivity.class);
					intentcall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intentcall);
				}
			}
			else if (callApp == 3)
			{
				if (callMedia == 2)
				{
					Intent intentcall = new Intent(this, TeleVoiceCallActivity.class);
					intentcall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intentcall);
				}
				else if (callMedia == 1)
				{
					Intent intentcall = new Intent(this, TeleVideoCallActivity.class);
					intentcall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intentcall);
				}
				else
				{
					Intent intentcall = new Intent(this, TeleVideoCallActivity.class);
					intentcall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intentcall);
				}
			}
		}
		else
		{
			// Example: with delaySeconds = 30 the alarm time is now plus 30 s in wall-clock
			// milliseconds, and RTC_WAKEUP lets it fire while the device sleeps.
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.SECOND, delaySeconds);

			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), alarmIntent);

			Toast.makeText(this, delayLabel, Toast.LENGTH_SHORT).show();
			// The activity closes after scheduling, so the later broadcast to AppReceiver happens
			// with this screen gone.
			finish();
		}

	}

	/**
	 * Fixed 320×50 banner placed in bottomBanner; the container becomes visible through
	 * UnityAdsReadyListener once Unity reports ready.
	 */
	public void loadUnityBanner()
	{
		unityBanner = new BannerView(this, adConfig.getUnityIdBanner(), new UnityBannerSize(320, 50));
		bottomBannerLayout = findViewById(R.id.bottomBanner);
		bottomBannerLayout.addView(unityBanner);
		unityBanner.load();
	}

	public void handleBackPress()
	{
		// Back-to-exit with a 2000 ms window. For example, presses at 0 ms and 1500 ms exit;
		// presses at 0 ms and 2500 ms show the toast twice, and the timestamp is refreshed each
		// time.
		if (System.currentTimeMillis() - lastBackPress > 2000)
		{
			Toast.makeText(getApplicationContext(), "Press again to exit...", Toast.LENGTH_SHORT).show();
			lastBackPress = System.currentTimeMillis();
		}
		else
		{
			finish();
		}
	}

	/**
	 * Loads formats only for the one network named by ad_type when ad_status is "on". For Unity
	 * only the banner is loaded here; its interstitials are shown directly from
	 * showInterstitialIfReady after the SDK was initialized in onCreate.
	 */
	public void loadAds()
	{
		// FAN Ads
		if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("fan"))
		{
			loadFanBanner();
			loadFanNative();
			loadFanInterstitial();
		}
		else if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("startapp"))
		{
			loadStartAppBanner();
			loadStartAppNative();
			loadStartAppInterstitial();
		}
		else if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("unity"))
		{
			loadUnityBanner();
		}
	}

	@Override
	public void onBackPressed()
	{
		handleBackPress();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_main);

			// The response callback uses adConfig, which is assigned just below; enqueue delivers
			// that callback asynchronously, after onCreate has returned.
			if(AdsStatusChecker.check(this))
			{
				fetchAds();
			}

			profileStore = new SettingsPrefs(this);
			adConfig = new AdsPrefs(this);

			// In-app update and review each need their own "on" flag; review also needs the review
			// flag that startFakeCall stores after the first call.
			if (adConfig.getInapUpdate().equals("on"))
			{
				checkAppUpdate();
			}

			if (adConfig.getInapReview().equals("on") && profileStore.getReview().equals("on"))
			{
				requestReview();
			}

			if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("startapp"))

			{

				// StartApp initialization must come before the consent call and disableSplash
				// below, and before loadAds creates any StartApp ad objects.
				StartAppSDK.init(this, adConfig.getStartappAppId(), false);
			}

			if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("startapp"))
			{
				StartAppSDK.setUserConsent(this,
						"pas",
						System.currentTimeMillis(),
						true);
				StartAppAd.disableSplash();
			}

			if (adConfig.getAdStatus().equals("on") && adConfig.getAdType().equals("unity"))
			{
				// Unity needs initialize with this listener before loadAds creates the banner and
				// before UnityAds.isReady can report a placement ready.
				UnityAdsReadyListener listener = new UnityAdsReadyListener();
				UnityAds.initialize(this, adConfig.getUnityId(), listener);
			}

			loadAds();

			// Set notification
			OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

			OneSignal.Builder notificationBuilder = OneSignal.startInit(this);
			notificationBuilder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
			notificationBuilder.unsubscribeWhenNotificationsAreDisabled(true);
			notificationBuilder.init();

			// Ui
			TextView btn_delete_img = findViewById(R.id.btn_delete_img);
			TextView btn_chang_img = findViewById(R.id.btn_chang_img);
			TextView go = findViewById(R.id.btn_start_fake);
			profileImage = findViewById(R.id.img_profile);
			menuAbout = findViewById(R.id.menu_about);
			menuRate = findViewById(R.id.menu_rate);
			menuShare = findViewById(R.id.menu_share);
				menuPrivacy = findViewById(R.id.menu_privacy);
			menuAbout.setOnClickListener(view -> openAbout(view));
			menuRate.setOnClickListener(view -> rateApp(view));
			menuShare.setOnClickListener(view -> shareApp(view));
			menuPrivacy.setOnClickListener(view -> openPrivacy(view));

			// Load profile picture dari simpanan
			if (profileStore.getProfile().isEmpty()) {
				Log.d("myapp","profile kosong");
			}
			else {
				Bitmap imageBitmap = BitmapFactory.decodeFile(profileStore.getProfile());
				profileImage.setImageBitmap(imageBitmap);
			}

			profileImage.setOnClickListener(view -> pickImage(view));
			btn_chang_img.setOnClickListener(view -> changeImage(view));
			btn_delete_img.setOnClickListener(view -> deleteProfileImage(view));

			// Input ui
			nameInput = findViewById(R.id.input_name);

			// Move the cursor to the end of the name when focused
			nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Places the caret after the last character whenever the field gains focus, so
					// typing appends to the saved name.
					if (hasFocus) {
						nameInput.setSelection(nameInput.getText().length());
					}
				}
			});

			nameInput.addTextChangedListener(new NameTextWatcher(nameInput));

			// Consume Enter / D-pad center presses
			nameInput.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Swallows the key-down of Enter and D-pad center, so neither key reaches the
					// field's own handling.
					if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER))
					{
						return true;
					}
					return false;
				}
			});
			// get saved name
			SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(this);
			// The saved name is restored before the autosave watcher below is attached, so
			// restoring it does not trigger another write.
			nameInput.setText(prf.getString("autoSave", ""));
			nameInput.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Each edit is saved twice: synchronously with commit under "autoSave" in the
					// default preferences, which this screen reads back, and with apply under
					// "nama" in "myset".
					prf.edit().putString("autoSave", s.toString()).commit();
					prefs = getSharedPreferences("myset", Context.MODE_PRIVATE);
					prefs.edit().putString("nama", s.toString()).apply();
				}
			});

			nameInput.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER))
					{
						return true;
					}
					return false;
				}
			});

			// Radio list call actions
			callActionGroup = findViewById(R.id.list_action);
			callActionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Only the two known button ids change callMedia; any other id leaves the
					// previous value.
					switch (checkedId) {
						case R.id.rd_vid:
							callMedia = 1;
							break;
						case R.id.rd_voic:
							callMedia = 2;
							break;
					}
				}
			});


			callFormGroup = findViewById(R.id.lict_form);
			callFormGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				public void onCheckedChanged(RadioGroup group, int checkedId) {

					// The three ids map to families 1 to 3, matching the branches in launchCall.
					switch (checkedId) {
						case R.id.rdwa:
							callApp = 1;
							break;
						case R.id.rdfb:
							callApp = 2;
							break;
						case R.id.rdduo:
							callApp = 3;
							break;
					}
				}
			});

			// Radio list schedule time
			callTimeGroup = findViewById(R.id.list_time);
			callTimeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Each button sets the delay and its toast text together. rd1 stores 1, which
					// launchCall treats as start now rather than as a one-second alarm.
					switch (checkedId) {
						case R.id.rd1:
							delaySeconds = 1;
							delayLabel = "Wait for 2 seconds";
							break;
						case R.id.rd10:
							delaySeconds = 10;
							delayLabel = "Wait for 10 seconds";
							break;
						case R.id.rd30:
							delaySeconds = 30;
							delayLabel = "Wait for 30 seconds";
							break;
						case R.id.rd60:
							delaySeconds = 60;
							delayLabel = "Wait for 1 minutes";
							break;
						case R.id.rd300:
							delaySeconds = 300;
							delayLabel = "Wait for 5 minutes";
							break;
					}
				}
			});

			// Request code 134 identifies this broadcast; FLAG_IMMUTABLE keeps the intent's
			// contents unchangeable once the alarm is set.
			Intent alarmReceiverIntent = new Intent(this, AppReceiver.class);
			alarmIntent = PendingIntent.getBroadcast(this, 134, alarmReceiverIntent, PendingIntent.FLAG_IMMUTABLE);

			go.setOnClickListener(view -> startFakeCall(view));
		}


		/**
		 * Reacts only to readiness, showing the bottom banner container when any placement becomes
		 * ready; errors, starts and finishes are ignored.
		 */
		private class UnityAdsReadyListener implements IUnityAdsListener
		{
			private RelativeLayout banner;

			@Override
			public void onUnityAdsReady(String zoneId)
			{
				banner = findViewById(R.id.bottomBanner);
				banner.setVisibility(View.VISIBLE);
			}

			@Override
			public void onUnityAdsError(UnityAds.UnityAdsError error, String message)
			{
			}

			@Override
			public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result)
			{
			}

			@Override
			public void onUnityAdsStart (String zoneId)
			{
			}

		}

		/**
		 * Keeps the watched view and switches on its id after each edit; the only case,
		 * input_name, takes no action, so saving is left to the anonymous watcher added in
		 * onCreate.
		 */
		private class NameTextWatcher implements TextWatcher {
			private View view;

			private NameTextWatcher(View view) {
				this.view = view;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				switch (view.getId()) {
					case R.id.input_name:
						break;
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}
		}
	}
