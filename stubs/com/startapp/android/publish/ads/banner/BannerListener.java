// Stand-in for the StartApp ad SDK's banner listener (an ad service is not rebuilt here).
package com.startapp.android.publish.ads.banner;

import android.view.View;

public interface BannerListener {

    void onReceiveAd(View view);

    void onFailedToReceiveAd(View view);

    void onClick(View view);
}
