// Stand-in for the Facebook Audience Network SDK's NativeAd: a load succeeds on the main looper
// with placeholder texts, and the media view shows a placeholder image once registered.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * Every load here succeeds, posting onAdLoaded then onMediaDownloaded, and the text getters return
 * fixed strings, unlike the real SDK, which fetches the ad over the network, can call onError and
 * returns the served ad's texts.
 */
public class NativeAd implements Ad {
    private final Context context;
    private final String placementId;
    private List<View> clickableViews;

    public NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public NativeLoadAdConfig buildLoadAdConfig() {
        return new NativeLoadAdConfig();
    }

    public void loadAd(NativeLoadAdConfig config) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> config.listener.onAdLoaded(this));
        handler.post(() -> config.listener.onMediaDownloaded(this));
    }

    public String getAdvertiserName() {
        return "Advertiser";
    }

    public String getAdBodyText() {
        return "Placeholder ad for " + placementId;
    }

    public String getAdSocialContext() {
        return "Sample app";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Install";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public void unregisterView() {
        if (clickableViews != null) {
            for (View view : clickableViews) {
                view.setOnClickListener(null);
            }
        }
        clickableViews = null;
    }

    /**
     * Unlike the real SDK, this attaches no click handling to the given views; it only keeps them
     * and shows a grey placeholder image.
     */
    public void registerViewForInteraction(View adView, MediaView mediaView, List<View> clickableViews) {
        this.clickableViews = clickableViews;
        Bitmap media = Bitmap.createBitmap(120, 63, Bitmap.Config.ARGB_8888);
        media.eraseColor(Color.LTGRAY);
        ImageView image = new ImageView(context);
        image.setImageBitmap(media);
        mediaView.removeAllViews();
        mediaView.addView(image);
    }

    public static class NativeLoadAdConfig {
        NativeAdListener listener;

        public NativeLoadAdConfig withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return this;
        }
    }
}
