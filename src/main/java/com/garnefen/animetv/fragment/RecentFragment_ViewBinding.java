/*
 * Binds RecentFragment's four views from an inflated layout and later releases them. The
 * constructor looks up each id in source with ButterKnife's Utils.findRequiredViewAsType, which
 * throws if a view is missing or of another type, and assigns it to the fragment's public field.
 * unbind nulls those fields and may run once only.
 */
package com.garnefen.animetv.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;

public class RecentFragment_ViewBinding implements Unbinder {
  public RecentFragment target;

  public RecentFragment_ViewBinding(RecentFragment target, View source) {
    this.target = target;

    target.rvVideoAnime = Utils.findRequiredViewAsType(source, R.id.rvVideoAnime, "field 'rvVideoAnime'", RecyclerView.class);
    target.tvNotFound = Utils.findRequiredViewAsType(source, R.id.tvNotFound, "field 'tvNotFound'", FontTextView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
    RecentFragment target = this.target;
    // A second unbind finds target already null and fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first, then clears each view field on the fragment.
    this.target = null;

    target.rvVideoAnime = null;
    target.tvNotFound = null;
    target.pbLoading = null;
    target.ivDelete = null;
  }
}
