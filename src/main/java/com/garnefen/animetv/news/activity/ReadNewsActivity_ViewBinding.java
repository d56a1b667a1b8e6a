/*
 * Connects ReadNewsActivity's @BindView fields to the views in its inflated layout and clears them
 * again. The constructor looks up all ten fields by resource id with Utils.findRequiredViewAsType,
 * which throws when an id is missing from the layout or the view is of another class, so removing
 * or retyping one of these views fails at bind time. unbind() releases the activity reference
 * first and then nulls every view field. A second call finds target already null and throws
 * IllegalStateException, so each binding can be cleared only once. The field list here and the
 * annotations in the activity must stay in step.
 */
package com.garnefen.animetv.news.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;
import com.facebook.ads.NativeAdLayout;

public class ReadNewsActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind(); this is how a repeated unbind() call is detected.
     */
    public ReadNewsActivity target;

    public ReadNewsActivity_ViewBinding(ReadNewsActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", FontTextView.class);
        target.tvViewCount = Utils.findRequiredViewAsType(source, R.id.tvViewCount, "field 'tvViewCount'", FontTextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.svMain = Utils.findRequiredViewAsType(source, R.id.svMain, "field 'svMain'", ScrollView.class);
        target.native_ad_container = Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'native_ad_container'", NativeAdLayout.class);
        target.native_ad_container_bottom = Utils.findRequiredViewAsType(source, R.id.native_ad_container_bottom, "field 'native_ad_container_bottom'", NativeAdLayout.class);
        target.frameAds = Utils.findRequiredViewAsType(source, R.id.frameAds, "field 'frameAds'", FrameLayout.class);
        target.frameAdsBottom = Utils.findRequiredViewAsType(source, R.id.frameAdsBottom, "field 'frameAdsBottom'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ReadNewsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        
        this.target = null;

        target.ivBack = null;
        target.tvName = null;
        target.tvViewCount = null;
        target.ivImage = null;
        target.webView = null;
        target.svMain = null;
        target.native_ad_container = null;
        target.native_ad_container_bottom = null;
        target.frameAds = null;
        target.frameAdsBottom = null;
    }
}
