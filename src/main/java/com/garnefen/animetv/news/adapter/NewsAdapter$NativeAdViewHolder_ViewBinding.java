/*
 * Binds the ad layout and frame fields of NewsAdapter.NativeAdViewHolder from an inflated row and
 * fails at construction if either id is missing or has the wrong class. unbind() drops the holder
 * reference before nulling the fields and throws on a second call.
 */
package com.garnefen.animetv.news.adapter;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnefen.animetv.anime247.R;
import com.facebook.ads.NativeAdLayout;

public class NewsAdapter$NativeAdViewHolder_ViewBinding implements Unbinder {
    public NewsAdapter.NativeAdViewHolder target;

    public NewsAdapter$NativeAdViewHolder_ViewBinding(NewsAdapter.NativeAdViewHolder target, View source) {
        this.target = target;

        target.native_ad_container = Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'native_ad_container'", NativeAdLayout.class);
        target.frameAds = Utils.findRequiredViewAsType(source, R.id.frameAds, "field 'frameAds'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        NewsAdapter.NativeAdViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        
        this.target = null;

        target.native_ad_container = null;
        target.frameAds = null;
    }
}
