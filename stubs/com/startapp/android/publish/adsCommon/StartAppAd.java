// Stand-in for the StartApp ad SDK's interstitial and splash (an ad service is not rebuilt here):
// no ad is ever ready, so showAd answers false and the splash never shows.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.startapp.android.publish.ads.splash.SplashConfig;

public class StartAppAd {

    /** True when an ad was shown: never, here. */
    public static boolean showAd(Context context) {
        return false;
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
    }

    public static void disableSplash() {
    }
}
