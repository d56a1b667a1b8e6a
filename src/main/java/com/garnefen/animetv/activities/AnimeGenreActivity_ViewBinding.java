/*
 * Binds the six views of AnimeGenreActivity by id into its public fields and clears them on
 * unbind. The constructor must run before the activity uses those fields.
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

public class AnimeGenreActivity_ViewBinding implements Unbinder {
  public AnimeGenreActivity target;

  public AnimeGenreActivity_ViewBinding(AnimeGenreActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent from the layout or the view has another type,
    // so a layout mismatch surfaces at bind time.
    target.rvVideo = Utils.findRequiredViewAsType(source, R.id.rvVideo, "field 'rvVideo'", RecyclerView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", FontTextView.class);
    target.rvCate = Utils.findRequiredViewAsType(source, R.id.rvCate, "field 'rvCate'", RecyclerView.class);
    target.lnAdsBanner = Utils.findRequiredViewAsType(source, R.id.lnAdsBanner, "field 'lnAdsBanner'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AnimeGenreActivity target = this.target;
    // target is nulled first so that a repeated unbind throws. The fields are then cleared to drop
    // the activity's references to its views.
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
