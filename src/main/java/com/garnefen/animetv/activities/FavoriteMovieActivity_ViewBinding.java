/*
 * Binds FavoriteMovieActivity's annotated view fields to views in a layout and later clears them.
 * The constructor looks up each id under source and assigns the view to the target. unbind drops
 * the target reference and nulls every field, so it can run only once.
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

public class FavoriteMovieActivity_ViewBinding implements Unbinder {
  public FavoriteMovieActivity target;

  public FavoriteMovieActivity_ViewBinding(FavoriteMovieActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.rvVideoAnime = Utils.findRequiredViewAsType(source, R.id.rvVideoAnime, "field 'rvVideoAnime'", RecyclerView.class);
    target.lnDownloadAnime = Utils.findRequiredViewAsType(source, R.id.lnDownloadAnime, "field 'lnDownloadAnime'", LinearLayout.class);
    target.tvDownloadAnime = Utils.findRequiredViewAsType(source, R.id.tvDownloadAnime, "field 'tvDownloadAnime'", FontTextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", FontTextView.class);
    target.lnAdsBanner = Utils.findRequiredViewAsType(source, R.id.lnAdsBanner, "field 'lnAdsBanner'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FavoriteMovieActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind fail the check above.
    this.target = null;

    target.pbLoading = null;
    target.rvVideoAnime = null;
    target.lnDownloadAnime = null;
    target.tvDownloadAnime = null;
    target.ivBack = null;
    target.ivDelete = null;
    target.tvTitle = null;
    target.lnAdsBanner = null;
  }
}
