/*
 * Binds the six views of AnimeByYearActivity by id into its public fields and clears them again on
 * unbind. The constructor must run before any code touches those fields.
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

public class AnimeByYearActivity_ViewBinding implements Unbinder {
  public AnimeByYearActivity target;

  public AnimeByYearActivity_ViewBinding(AnimeByYearActivity target, View source) {
    this.target = target;

    // Each lookup fails at once when the id is missing from the layout or names a view of another
    // type, so a layout change shows up at bind time.
    target.rvVideo = Utils.findRequiredViewAsType(source, R.id.rvVideo, "field 'rvVideo'", RecyclerView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", FontTextView.class);
    target.rvCate = Utils.findRequiredViewAsType(source, R.id.rvCate, "field 'rvCate'", RecyclerView.class);
    target.lnAdsBanner = Utils.findRequiredViewAsType(source, R.id.lnAdsBanner, "field 'lnAdsBanner'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AnimeByYearActivity target = this.target;
    // target is cleared first so that a second unbind throws. Nulling the fields drops the
    // activity's hold on its views.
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
