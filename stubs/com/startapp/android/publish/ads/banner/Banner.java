// Stand-in for the StartApp ad SDK's banner (an ad service is not rebuilt here): an empty view that
// reports, once shown, that no ad was received.
package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

    private final BannerListener listener;
    private boolean loaded;

    public Banner(Activity activity, BannerListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAd() {
        loaded = true;
    }

    /** Reports the failed load on the next frame, as a network answer would arrive. */
    public void showBanner() {
        // Never calls onReceiveAd or onClick, unlike the SDK's banner, which can deliver ads.
        if (loaded && listener != null) {
            post(() -> listener.onFailedToReceiveAd(this));
        }
    }
}
