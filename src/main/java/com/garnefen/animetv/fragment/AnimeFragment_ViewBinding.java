/*
 * Connects AnimeFragment's progress bar, grid and "not found" text to the views with matching ids
 * under the given root, and clears those fields again on unbind. Each lookup fails if its view is
 * missing or has another type. unbind can run once only, because it nulls the stored fragment and
 * throws when called again.
 */
package com.garnefen.animetv.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;

public class AnimeFragment_ViewBinding implements Unbinder {
  public AnimeFragment fragment;

  public AnimeFragment_ViewBinding(AnimeFragment fragment, View source) {
    this.fragment = fragment;
    fragment.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    fragment.rvVideoAnime = Utils.findRequiredViewAsType(source, R.id.rvVideoAnime, "field 'rvVideoAnime'", RecyclerView.class);
    fragment.tvNotFound = Utils.findRequiredViewAsType(source, R.id.tvNotFound, "field 'tvNotFound'", FontTextView.class);
  }

  @Override
  public void unbind() {
    AnimeFragment fragment = this.fragment;
    // A second unbind finds the reference already null and throws instead of silently doing
    // nothing.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;
    fragment.pbLoading = null;
    fragment.rvVideoAnime = null;
    fragment.tvNotFound = null;
  }
}
