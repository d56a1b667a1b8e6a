/*
 * Connects the profile layout's thirteen views to ProfileFragment's public fields and disconnects
 * them again. The constructor looks up each view by id, checks its type and assigns it to the
 * matching field. unbind nulls those same fields, and ProfileFragment's late callbacks check for
 * that null before touching the views.
 */
package com.garnefen.animetv.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;
import com.facebook.ads.NativeAdLayout;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment being bound. unbind clears it first, so a second unbind call can detect
   * that the bindings are already gone.
   */
  public ProfileFragment target;

  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type makes findRequiredViewAsType throw. The quoted field
    // name is what the error message reports.
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.ivSetting, "field 'ivSetting'", ImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tvLogin, "field 'tvLogin'", FontTextView.class);
    target.tvNameUser = Utils.findRequiredViewAsType(source, R.id.tvNameUser, "field 'tvNameUser'", FontTextView.class);
    target.lnFavorite = Utils.findRequiredViewAsType(source, R.id.lnFavorite, "field 'lnFavorite'", LinearLayout.class);
    target.lnHistory = Utils.findRequiredViewAsType(source, R.id.lnHistory, "field 'lnHistory'", LinearLayout.class);
    target.lnDownload = Utils.findRequiredViewAsType(source, R.id.lnDownload, "field 'lnDownload'", LinearLayout.class);
    target.lnAvatar = Utils.findRequiredViewAsType(source, R.id.lnAvatar, "field 'lnAvatar'", LinearLayout.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.rvAppHot = Utils.findRequiredViewAsType(source, R.id.rvAppHot, "field 'rvAppHot'", RecyclerView.class);
    target.lnAppHot = Utils.findRequiredViewAsType(source, R.id.lnAppHot, "field 'lnAppHot'", LinearLayout.class);
    target.frameAds = Utils.findRequiredViewAsType(source, R.id.frameAds, "field 'frameAds'", FrameLayout.class);
    target.native_ad_container = Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'native_ad_container'", NativeAdLayout.class);
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // Calling unbind twice throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSetting = null;
    target.ivAvatar = null;
    // Nulling tvNameUser is what makes responseLoginTask skip updateUserInfo when a sign-in
    // finishes after the views are gone.
    target.tvLogin = null;
    target.tvNameUser = null;
    target.lnFavorite = null;
    target.lnHistory = null;
    target.lnDownload = null;
    target.lnAvatar = null;
    target.pbLoading = null;
    // Nulling rvAppHot makes loadAppHot's callback return early if the load finishes after
    // unbinding.
    target.rvAppHot = null;
    target.lnAppHot = null;
    target.frameAds = null;
    target.native_ad_container = null;
  }
}
