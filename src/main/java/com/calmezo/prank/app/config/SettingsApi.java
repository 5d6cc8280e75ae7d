/*
 * Retrofit interface for two GET requests resolved against ApiClient's base URL; each sends the
 * key as the api_key query parameter, with headers asking not to be served a stale cached copy.
 */
package com.calmezo.prank.app.config;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface SettingsApi {

    @GET("api/get_pengaturan_fakecall")
    @Headers({"Cache-Control: max-age=0", "Data-Agent: fakecall"})
    Call<CallbackAds> getSettings(@Query("api_key") String apiKey);

    @GET("api/get_privacy_policy_fakecall")
    @Headers({"Cache-Control: max-age=0", "Data-Agent: fakecall"})
    Call<ModelSetting> getPrivacyPolicy(@Query("api_key") String apiKey);
}
