/*
 * Binds the twenty-one views of DetailAnimeActivity's layout into the activity's fields in the
 * constructor and sets every one back to null in unbind. Each lookup finds the view by id and also
 * checks its class, so the layout and the field types must agree. The text passed in each call
 * names the field in the error thrown when they don't. unbind can run once, and the target field
 * serves as the marker that it has not run yet.
 */
package com.garnefen.animetv.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.ads.NativeAdLayout;
import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;

/**
 * Assigns and clears the views of DetailAnimeActivity by id.
 */
public class DetailAnimeActivity_ViewBinding implements Unbinder {
  public DetailAnimeActivity target;

  public DetailAnimeActivity_ViewBinding(DetailAnimeActivity target, View source) {
    // Held until unbind, which reads it to know which activity's fields to clear.
    this.target = target;

    // Lookups run in field order. The first missing or mistyped view throws, which leaves every
    // field after it unset.
    target.lnAdsBanner = Utils.findRequiredViewAsType(source, R.id.lnAdsBanner, "field 'lnAdsBanner'", LinearLayout.class);
    target.frameAds = Utils.findRequiredViewAsType(source, R.id.frameAds, "field 'frameAds'", FrameLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.ivFavorite = Utils.findRequiredViewAsType(source, R.id.ivFavorite, "field 'ivFavorite'", ImageView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    target.imgMovie = Utils.findRequiredViewAsType(source, R.id.imgMovie, "field 'imgMovie'", ImageView.class);
    target.bgMovie = Utils.findRequiredViewAsType(source, R.id.bgMovie, "field 'bgMovie'", ImageView.class);
    target.rvRelated = Utils.findRequiredViewAsType(source, R.id.rvRelated, "field 'rvRelated'", RecyclerView.class);
    target.titleVideo = Utils.findRequiredViewAsType(source, R.id.titleVideo, "field 'titleVideo'", FontTextView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'tvCategory'", FontTextView.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tvYear, "field 'tvYear'", FontTextView.class);
    target.tvTotalChap = Utils.findRequiredViewAsType(source, R.id.tvTotalChap, "field 'tvTotalChap'", FontTextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", FontTextView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.lnRelated = Utils.findRequiredViewAsType(source, R.id.lnRelated, "field 'lnRelated'", LinearLayout.class);
    target.ivComment = Utils.findRequiredViewAsType(source, R.id.ivComment, "field 'ivComment'", ImageView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tvMore, "field 'tvMore'", FontTextView.class);
    // The scroll container must be an androidx NestedScrollView for this lookup to succeed; a
    // plain ScrollView fails it.
    target.scrollMain = Utils.findRequiredViewAsType(source, R.id.scrollMain, "field 'scrollMain'", NestedScrollView.class);
    target.rvEpisode = Utils.findRequiredViewAsType(source, R.id.rvEpisode, "field 'rvEpisode'", RecyclerView.class);
    target.lnEpisode = Utils.findRequiredViewAsType(source, R.id.lnEpisode, "field 'lnEpisode'", LinearLayout.class);
    // The native ad container is looked up as the ad library's NativeAdLayout, which is the type
    // that AdUtils.loadNativeAd and populateNativeAd take.
    target.native_ad_container = Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'native_ad_container'", NativeAdLayout.class);
  }

  @Override
  public void unbind() {
    // Copying target to a local first lets the field be nulled before the views are cleared.
    DetailAnimeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields are cleared makes any later unbind fail at the check above.
    this.target = null;

    // Only this activity's references are dropped. The views themselves are left untouched.
    target.lnAdsBanner = null;
    target.frameAds = null;
    target.ivBack = null;
    target.ivFavorite = null;
    target.ivPlay = null;
    target.imgMovie = null;
    target.bgMovie = null;
    target.rvRelated = null;
    target.titleVideo = null;
    target.tvCategory = null;
    target.tvYear = null;
    target.tvTotalChap = null;
    target.tvContent = null;
    target.pbLoading = null;
    target.lnRelated = null;
    target.ivComment = null;
    target.tvMore = null;
    target.scrollMain = null;
    target.rvEpisode = null;
    target.lnEpisode = null;
    target.native_ad_container = null;
  }
}
