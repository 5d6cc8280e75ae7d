// Stand-in for the StartApp SDK's Banner: a plain view that reports a received ad on the main
// looper as soon as it is created.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    public Banner(Context context, BannerListener listener) {
        super(context);
        new Handler(Looper.getMainLooper()).post(() -> listener.onReceiveAd(this));
    }
}
