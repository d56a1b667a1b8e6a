/*
 * Binds the five views of AnimeSeriesActivity's layout into its public fields in the constructor
 * and sets them back to null in unbind. It is created while BaseActivity.onCreate runs
 * ButterKnife.bind, after setContentView, so the fields are filled before setupViews uses them.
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

/**
 * Copies each bound view into the activity's public fields and clears them again in unbind.
 */
public class AnimeSeriesActivity_ViewBinding implements Unbinder {
  public AnimeSeriesActivity target;

  public AnimeSeriesActivity_ViewBinding(AnimeSeriesActivity target, View source) {
    // target is kept so that unbind later clears the fields of this same activity.
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the inflated layout or the view has
    // another type, so the layout must contain all five ids.
    target.rvVideo = Utils.findRequiredViewAsType(source, R.id.rvVideo, "field 'rvVideo'", RecyclerView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", FontTextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.lnAdsBanner = Utils.findRequiredViewAsType(source, R.id.lnAdsBanner, "field 'lnAdsBanner'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AnimeSeriesActivity target = this.target;
    // unbind may run only once. A second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any activity code that touches these fields gets null.
    target.rvVideo = null;
    target.pbLoading = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.lnAdsBanner = null;
  }
}
