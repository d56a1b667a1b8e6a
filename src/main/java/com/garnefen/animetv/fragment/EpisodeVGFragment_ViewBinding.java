/*
 * Binds EpisodeVGFragment's playlist and episode lists, their two progress bars and the playlist
 * container by id under the given root. It wires the close-list button to closeEpisode through a
 * debouncing listener. unbind reverses this by nulling the five bound fields and detaching the
 * listener, and throws if it is called a second time.
 */
package com.garnefen.animetv.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnefen.animetv.anime247.R;

public class EpisodeVGFragment_ViewBinding implements Unbinder {
  public EpisodeVGFragment target;

  /**
   * Held only so unbind can detach the listener that captures the target.
   */
  public View viewCloseList;

  /**
   * target is final because the click listener below captures it.
   */
  public EpisodeVGFragment_ViewBinding(final EpisodeVGFragment target, View source) {
    this.target = target;

    View view;
    target.rvPlaylist = Utils.findRequiredViewAsType(source, R.id.rvPlaylist, "field 'rvPlaylist'", RecyclerView.class);
    target.pbLoadingPlaylist = Utils.findRequiredViewAsType(source, R.id.pbLoadingPlaylist, "field 'pbLoadingPlaylist'", ProgressBar.class);
    target.rvEpisode = Utils.findRequiredViewAsType(source, R.id.rvEpisode, "field 'rvEpisode'", RecyclerView.class);
    target.pbLoadingEpisode = Utils.findRequiredViewAsType(source, R.id.pbLoadingEpisode, "field 'pbLoadingEpisode'", ProgressBar.class);
    target.lnMainPlaylist = Utils.findRequiredViewAsType(source, R.id.lnMainPlaylist, "field 'lnMainPlaylist'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.exo_close_list, "method 'closeEpisode'");
    viewCloseList = view;
    // Repeated clicks arriving in quick succession are dropped, so closeEpisode isn't run twice by
    // one burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeEpisode();
      }
    });
  }

  @Override
  public void unbind() {
    EpisodeVGFragment target = this.target;
    // The first unbind clears target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPlaylist = null;
    target.pbLoadingPlaylist = null;
    target.rvEpisode = null;
    target.pbLoadingEpisode = null;
    target.lnMainPlaylist = null;

    // Detaching the listener breaks the view's reference to the fragment.
    viewCloseList.setOnClickListener(null);
    viewCloseList = null;
  }
}
