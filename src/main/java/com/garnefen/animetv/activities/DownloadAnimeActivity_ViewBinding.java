/*
 * Fills the six annotated view fields of DownloadAnimeActivity from an inflated view tree, and
 * clears them again. The constructor looks up each view by id and casts it, failing if a view is
 * missing or has the wrong type. unbind nulls every field and can succeed only once.
 */
package com.garnefen.animetv.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;

public class DownloadAnimeActivity_ViewBinding implements Unbinder {
  public DownloadAnimeActivity target;

  public DownloadAnimeActivity_ViewBinding(DownloadAnimeActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", FontTextView.class);
    target.lnAdsBanner = Utils.findRequiredViewAsType(source, R.id.lnAdsBanner, "field 'lnAdsBanner'", LinearLayout.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    target.rvVideoAnime = Utils.findRequiredViewAsType(source, R.id.rvVideoAnime, "field 'rvVideoAnime'", RecyclerView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    DownloadAnimeActivity target = this.target;
    // A second unbind call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.lnAdsBanner = null;
    target.ivDelete = null;
    target.rvVideoAnime = null;
    target.pbLoading = null;
  }
}
