/*
 * Data holder for the app's ad and settings payload; Gson fills the public fields by matching JSON
 * keys to these exact snake_case names, so renaming a field leaves it unset.
 */
package com.calmezo.prank.app.config;

import java.io.Serializable;

public class Ads implements Serializable {

    public String info_app;
    public String ad_type;
    public String ad_status;
    public String fan_banner_unit_id;
    public String fan_interstitial_unit_id;
    public String fan_native_unit_id;
    public String startapp_app_id;
    public String youtube_api_key;
    public String unity_id;
    public String unity_id_banner;
    public String unity_id_inter;
    /**
     * Keys missing from the response leave the ints at 0 and the Strings at null.
     */
    public int interstitial_ad_interval;
    public int native_ad_interval;
    public int native_ad_index;
    public String date_time;
    public String inap_update;
    public String inap_review;
    public int cover_time;
    public String cover_image;
    public String iframe_url;
    public String drive_url;
    public String zip_server;

}
