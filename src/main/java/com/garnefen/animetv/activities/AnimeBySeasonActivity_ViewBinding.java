/*
 * Wires the six view fields of AnimeBySeasonActivity, including the rvCate season strip, from a
 * source view and clears them again. The constructor keeps the activity as target and looks up
 * each id with Utils.findRequiredViewAsType, which throws when a view is missing or of another
 * type. unbind nulls every field and the target.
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

public class AnimeBySeasonActivity_ViewBinding implements Unbinder {
  public AnimeBySeasonActivity target;

  public AnimeBySeasonActivity_ViewBinding(AnimeBySeasonActivity target, View source) {
    this.target = target;

    target.rvVideo = Utils.findRequiredViewAsType(source, R.id.rvVideo, "field 'rvVideo'", RecyclerView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", FontTextView.class);
    target.rvCate = Utils.findRequiredViewAsType(source, R.id.rvCate, "field 'rvCate'", RecyclerView.class);
    target.lnAdsBanner = Utils.findRequiredViewAsType(source, R.id.lnAdsBanner, "field 'lnAdsBanner'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AnimeBySeasonActivity target = this.target;
    // A null target means the bindings were already cleared, so calling unbind twice throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvVideo = null;
    target.pbLoading = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.rvCate = null;
    target.lnAdsBanner = null;
  }
}
