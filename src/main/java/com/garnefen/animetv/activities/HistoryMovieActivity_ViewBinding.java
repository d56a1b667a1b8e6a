/*
 * Connects the history screen's views to HistoryMovieActivity's public fields: the constructor
 * looks up six views by id in the given root view and stores each one in its field, and unbind
 * clears them again.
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

public class HistoryMovieActivity_ViewBinding implements Unbinder {
  public HistoryMovieActivity target;

  /**
   * findRequiredViewAsType throws, naming the field, if the id is missing or the view has another
   * type, so every field is set once this returns.
   */
  public HistoryMovieActivity_ViewBinding(HistoryMovieActivity target, View source) {
    this.target = target;

    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", FontTextView.class);
    target.lnAdsBanner = Utils.findRequiredViewAsType(source, R.id.lnAdsBanner, "field 'lnAdsBanner'", LinearLayout.class);
    target.rvVideoAnime = Utils.findRequiredViewAsType(source, R.id.rvVideoAnime, "field 'rvVideoAnime'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HistoryMovieActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbLoading = null;
    target.ivBack = null;
    target.ivDelete = null;
    target.tvTitle = null;
    target.lnAdsBanner = null;
    target.rvVideoAnime = null;
  }
}
