/*
 * Connects each of SearchActivity's fourteen view fields to the view with the matching id under a
 * root view, and clears them again on unbind. Butter Knife's findRequiredViewAsType fails with an
 * exception when an id is absent or has the wrong type, so a layout mismatch shows up at binding
 * time rather than as a null field later.
 */
package com.garnefen.animetv.activities;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnefen.animetv.anime247.R;
import com.google.android.material.tabs.TabLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  public SearchActivity activity;

  /**
   * Binding happens in the constructor, so every field is set as soon as this object exists; the
   * quoted field names only feed error messages.
   */
  public SearchActivity_ViewBinding(SearchActivity activity, View source) {
    this.activity = activity;
    activity.rvVideo = Utils.findRequiredViewAsType(source, R.id.rvVideo, "field 'rvVideo'", RecyclerView.class);
    activity.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    activity.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    activity.ivRecord = Utils.findRequiredViewAsType(source, R.id.ivRecord, "field 'ivRecord'", ImageView.class);
    activity.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
    activity.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", AutoCompleteTextView.class);
    activity.lnHistory = Utils.findRequiredViewAsType(source, R.id.lnHistory, "field 'lnHistory'", LinearLayout.class);
    activity.rvHistory = Utils.findRequiredViewAsType(source, R.id.rvHistory, "field 'rvHistory'", RecyclerView.class);
    activity.ivServer = Utils.findRequiredViewAsType(source, R.id.ivServer, "field 'ivServer'", ImageView.class);
    activity.lnAdsBanner = Utils.findRequiredViewAsType(source, R.id.lnAdsBanner, "field 'lnAdsBanner'", LinearLayout.class);
    activity.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    activity.viewAll = Utils.findRequiredViewAsType(source, R.id.viewAll, "field 'viewAll'", RelativeLayout.class);
    activity.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    activity.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    SearchActivity activity = this.activity;
    if (activity == null) {
      // A second unbind throws, because the first one has already nulled the activity reference.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    // Nulling each view drops the activity's hold on the layout, so the views can be collected
    // even if the activity object lives on.
    activity.rvVideo = null;
    activity.pbLoading = null;
    activity.ivBack = null;
    activity.ivRecord = null;
    activity.ivSearch = null;
    activity.edtSearch = null;
    activity.lnHistory = null;
    activity.rvHistory = null;
    activity.ivServer = null;
    activity.lnAdsBanner = null;
    activity.ivDelete = null;
    activity.viewAll = null;
    activity.pager = null;
    activity.tab_layout = null;
  }
}
