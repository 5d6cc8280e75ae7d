/*
 * Settings response envelope; ads stays null when the JSON lacks it.
 */
package com.calmezo.prank.app.config;

public class CallbackAds {

    public String status;
    public Ads ads = null;

}
