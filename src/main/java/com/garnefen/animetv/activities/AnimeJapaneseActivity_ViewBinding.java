/*
 * Binds the five views of AnimeJapaneseActivity by id into its public fields, and unbind clears
 * them. Binding must happen before the activity touches any of those fields.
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

public class AnimeJapaneseActivity_ViewBinding implements Unbinder {
  public AnimeJapaneseActivity target;

  public AnimeJapaneseActivity_ViewBinding(AnimeJapaneseActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type fails here, at bind time, not later as a null.
    target.rvVideoAnime = Utils.findRequiredViewAsType(source, R.id.rvVideoAnime, "field 'rvVideoAnime'", RecyclerView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", FontTextView.class);
    target.lnAdsBanner = Utils.findRequiredViewAsType(source, R.id.lnAdsBanner, "field 'lnAdsBanner'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AnimeJapaneseActivity target = this.target;
    // target is nulled first so that a repeated unbind throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvVideoAnime = null;
    target.pbLoading = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.lnAdsBanner = null;
  }
}
