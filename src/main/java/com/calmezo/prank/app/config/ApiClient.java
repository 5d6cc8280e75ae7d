package com.calmezo.prank.app.config;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

public class ApiClient {

    /**
     * Each call builds a fresh OkHttp client and Retrofit instance, so callers should keep the
     * returned api.
     */
    public static SettingsApi createApi() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // A connection attempt fails after 5 seconds, but each read may wait up to 30.
        httpClientBuilder.connectTimeout(5, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(30, TimeUnit.SECONDS);
        httpClientBuilder.cache(null);

        OkHttpClient client = httpClientBuilder.build();
        Retrofit.Builder builder = new Retrofit.Builder();
        // The base URL must end with "/" so Retrofit can resolve the relative SettingsApi paths.
        // The system property settings.base_url points it elsewhere, at a local server say.
        builder.baseUrl(System.getProperty("settings.base_url", "https://config.example/"));
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.client(client);
        // Callbacks run on the main thread, as Retrofit does by itself only where it detects Android.
        builder.callbackExecutor(new Handler(Looper.getMainLooper())::post);
        Retrofit retrofit = builder.build();
        return retrofit.create(SettingsApi.class);
    }
}
