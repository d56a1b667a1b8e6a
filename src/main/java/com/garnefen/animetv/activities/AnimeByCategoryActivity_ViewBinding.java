/*
 * Wires the five view fields of AnimeByCategoryActivity from a source view and clears them again.
 * The constructor keeps the activity as target and looks up each id with
 * Utils.findRequiredViewAsType, which throws when a view is missing or of another type. unbind
 * nulls every field and then the target.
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

public class AnimeByCategoryActivity_ViewBinding implements Unbinder {
  public AnimeByCategoryActivity target;

  public AnimeByCategoryActivity_ViewBinding(AnimeByCategoryActivity target, View source) {
    this.target = target;

    target.rvVideo = Utils.findRequiredViewAsType(source, R.id.rvVideo, "field 'rvVideo'", RecyclerView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", FontTextView.class);
    target.lnAdsBanner = Utils.findRequiredViewAsType(source, R.id.lnAdsBanner, "field 'lnAdsBanner'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AnimeByCategoryActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvVideo = null;
    target.pbLoading = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.lnAdsBanner = null;
  }
}
