/*
 * Persists the fetched ad settings in the private "ads_setting" preferences file and reads some of
 * them back. saveAds writes every value in one batch and the getters read the same key strings. A
 * key changed on one side only therefore makes its getter fall back to its default. One editor,
 * made in the constructor, serves every save.
 */
package com.calmezo.prank.app.config;

import android.content.Context;
import android.content.SharedPreferences;

public class AdsPrefs {

    private SharedPreferences prefs;
    /**
     * Reused across saveAds calls; each call overwrites the same keys before apply().
     */
    private SharedPreferences.Editor editor;

    public AdsPrefs(Context context) {
        prefs = context.getSharedPreferences("ads_setting", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * The getters return "0" (or 0) when nothing was saved, so a stored "0" and a missing value
     * look the same to callers.
     */
    public String getAdStatus() {
        return prefs.getString("ad_status", "0");
    }

    public String getAdType() {
        return prefs.getString("ad_type", "0");
    }

    public String getFanBannerUnitId() {
        return prefs.getString("fan_banner_unit_id", "0");
    }

    public String getFanInterstitialUnitId() {
        return prefs.getString("fan_interstitial_unit_id", "0");
    }

    public String getFanNativeUnitId() {
        return prefs.getString("fan_native_unit_id", "0");
    }

    public String getStartappAppId() {
        return prefs.getString("startapp_app_id", "0");
    }

    public int getInterstitialAdInterval() {
        return prefs.getInt("interstitial_ad_interval", 0);
    }

    public String getUnityId() {
        return prefs.getString("unity_id", "0");
    }

    public String getUnityIdBanner() {
        return prefs.getString("unity_id_banner", "0");
    }

    public String getUnityIdInter() {
        return prefs.getString("unity_id_inter", "0");
    }

    public String getDateTime() {
        return prefs.getString("date_time", "0");
    }

    public String getInapUpdate() {
        return prefs.getString("inap_update", "0");
    }

    public String getInapReview() {
        return prefs.getString("inap_review", "0");
    }


    /**
     * Parameters are positional and mostly Strings, in an order unlike the Ads fields, so swapped
     * arguments still compile and land under the wrong keys; check each position against the put
     * calls below.
     */
    public void saveAds(String ad_status,
                        String ad_type,
                        String fan_banner_unit_id,
                        String fan_interstitial_unit_id,
                        String fan_native_unit_id,
                        String startapp_app_id,
                        int interstitial_ad_interval,
                        int native_ad_interval,
                        int native_ad_index,
                        String date_time,
                        String youtube_api_key,
                        String unity_id,
                        String unity_id_banner,
                        String unity_id_inter,
                        String cover_image,
                        String iframe_url,
                        String drive_url,
                        String info_app,
                        String zip_server,
                        String inap_update,
                        String inap_review,
                        int cover_time) {
        // Under SharedPreferences rules a null String removes the key, so an Ads field that Gson
        // left null makes its getter return "0" again after the save.
        editor.putString("ad_status", ad_status);
        editor.putString("ad_type", ad_type);
        editor.putString("fan_banner_unit_id", fan_banner_unit_id);
        editor.putString("fan_interstitial_unit_id", fan_interstitial_unit_id);
        editor.putString("fan_native_unit_id", fan_native_unit_id);
        editor.putString("startapp_app_id", startapp_app_id);
        editor.putInt("interstitial_ad_interval", interstitial_ad_interval);
        editor.putInt("native_ad_interval", native_ad_interval);
        editor.putInt("native_ad_index", native_ad_index);
        editor.putString("date_time", date_time);
        editor.putString("youtube_api_key", youtube_api_key);
        editor.putString("unity_id", unity_id);
        editor.putString("unity_id_banner", unity_id_banner);
        editor.putString("unity_id_inter", unity_id_inter);
        editor.putString("cover_image", cover_image);
        editor.putString("iframe_url", iframe_url);
        editor.putString("drive_url", drive_url);
        editor.putString("info_app", info_app);
        editor.putString("zip_server", zip_server);
        editor.putString("inap_update", inap_update);
        editor.putString("inap_review", inap_review);
        editor.putInt("cover_time", cover_time);
        // apply() updates the in-memory values at once, so getters on the same file see them
        // immediately, while the disk write happens in the background and reports no failure.
        editor.apply();
    }
}
