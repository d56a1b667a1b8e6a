/*
 * Connects TopChartActivity's nine bound views to its public fields and disconnects them again.
 * The constructor finds each view by id under the root view and assigns it, so it has to run
 * before the activity reads any of these fields. unbind nulls the same fields and the target, and
 * a second call throws.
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

public class TopChartActivity_ViewBinding implements Unbinder {
  public TopChartActivity target;

  /**
   * A missing id or a view of another type, such as rvVideo not being a RecyclerView, makes the
   * lookup throw with the quoted field name in its message.
   */
  public TopChartActivity_ViewBinding(TopChartActivity target, View source) {
    this.target = target;

    target.rvVideo = Utils.findRequiredViewAsType(source, R.id.rvVideo, "field 'rvVideo'", RecyclerView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tvWeek, "field 'tvWeek'", FontTextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tvMonth, "field 'tvMonth'", FontTextView.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tvYear, "field 'tvYear'", FontTextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'tvDay'", FontTextView.class);
    target.lnAdsBanner = Utils.findRequiredViewAsType(source, R.id.lnAdsBanner, "field 'lnAdsBanner'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", FontTextView.class);
  }

  @Override
  public void unbind() {
    TopChartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so calling unbind again throws instead of silently succeeding.
    this.target = null;

    target.rvVideo = null;
    target.pbLoading = null;
    target.tvWeek = null;
    target.tvMonth = null;
    target.tvYear = null;
    target.tvDay = null;
    target.lnAdsBanner = null;
    target.ivBack = null;
    target.tvTitle = null;
  }
}
