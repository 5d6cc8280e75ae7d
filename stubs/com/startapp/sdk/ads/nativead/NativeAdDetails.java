// Stand-in for the StartApp SDK's NativeAdDetails: one placeholder native ad, with plain bitmaps
// whose edge grows with the requested size code.
package com.startapp.sdk.ads.nativead;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

/**
 * Paints square placeholder bitmaps where StartApp's SDK downloads ad images from its servers;
 * size code 2 gives a 150-pixel edge.
 */
public class NativeAdDetails {
    private final int index;
    private final Bitmap image;
    private final Bitmap secondaryImage;

    NativeAdDetails(int index, NativeAdPreferences preferences) {
        this.index = index;
        image = preferences.autoBitmapDownload ? placeholder(preferences.primaryImageSize, Color.LTGRAY) : null;
        secondaryImage = preferences.autoBitmapDownload ? placeholder(preferences.secondaryImageSize, Color.GRAY) : null;
    }

    private static Bitmap placeholder(int sizeCode, int color) {
        int edge = 50 * (sizeCode + 1);
        Bitmap bitmap = Bitmap.createBitmap(edge, edge, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    public Bitmap getImageBitmap() {
        return image;
    }

    public Bitmap getSecondaryImageBitmap() {
        return secondaryImage;
    }

    public String getTitle() {
        return "Sample ad " + (index + 1);
    }

    public String getDescription() {
        return "A placeholder native ad";
    }

    public boolean isApp() {
        return true;
    }

    public void registerViewForInteraction(View view) {
        view.setClickable(true);
    }
}
