// Stand-in for the StartApp ad SDK (not served on Maven Central; an ad service is not rebuilt here):
// it keeps the calls the app makes and shows no ad.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    /** Remembers nothing: the stand-in has no ads to load for the app id. */
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
