/*
 * Shows a screen made of one WebView, asks the settings API for the privacy policy and loads the
 * returned HTML into that view once the Retrofit callback arrives. Until then, and whenever the
 * body or its policy field is null, the view stays empty; a failed call is only logged.
 */
package com.calmezo.prank.app;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.calmezo.prank.app.config.ApiClient;
import com.calmezo.prank.app.config.ModelSetting;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the privacy policy, fetched from the settings server as HTML, in a WebView.
 */
public class ActivityPrivacyPolicy extends AppCompatActivity {

	/**
	 * Package access lets MenuAndSettingsTest read what was last loaded into it.
	 */
	WebView policyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		policyView = new WebView(this);
		setContentView(policyView);

		// The same api key as MainActivity's settings fetch
		String apiKey = "YOUR_API_KEY";
		ApiClient.createApi().getPrivacyPolicy(apiKey).enqueue(new Callback<ModelSetting>() {
			@Override
			public void onResponse(Call<ModelSetting> call, Response<ModelSetting> response) {
				ModelSetting setting = response.body();
				if (setting != null && setting.getPrivacy_policy() != null) {
					policyView.loadDataWithBaseURL(null, setting.getPrivacy_policy(), "text/html", "UTF-8", null);
				}
			}

			@Override
			public void onFailure(Call<ModelSetting> call, Throwable t) {
				Log.e("onFailure", "" + t.getMessage());
			}
		});
	}
}
