/*
 * Binds EpisodeFragment's nine views (a list, a progress bar and a container for each of the
 * playlist, episode and server sections) by id under the given root. It also wires the close-list
 * button so that a click calls closeEpisode. unbind nulls every bound field, detaches the click
 * listener and can run only once.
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

public class EpisodeFragment_ViewBinding implements Unbinder {
  public EpisodeFragment target;

  /**
   * Kept so unbind can remove the click listener, whose anonymous class holds the target.
   */
  public View viewCloseList;

  /**
   * target is final because the anonymous click listener captures it to call closeEpisode.
   */
  public EpisodeFragment_ViewBinding(final EpisodeFragment target, View source) {
    this.target = target;

    View view;
    target.rvPlaylist = Utils.findRequiredViewAsType(source, R.id.rvPlaylist, "field 'rvPlaylist'", RecyclerView.class);
    target.pbLoadingPlaylist = Utils.findRequiredViewAsType(source, R.id.pbLoadingPlaylist, "field 'pbLoadingPlaylist'", ProgressBar.class);
    target.lnMainPlaylist = Utils.findRequiredViewAsType(source, R.id.lnMainPlaylist, "field 'lnMainPlaylist'", LinearLayout.class);
    target.rvEpisode = Utils.findRequiredViewAsType(source, R.id.rvEpisode, "field 'rvEpisode'", RecyclerView.class);
    target.pbLoadingEpisode = Utils.findRequiredViewAsType(source, R.id.pbLoadingEpisode, "field 'pbLoadingEpisode'", ProgressBar.class);
    target.lnMainEpisode = Utils.findRequiredViewAsType(source, R.id.lnMainEpisode, "field 'lnMainEpisode'", LinearLayout.class);
    target.rvServer = Utils.findRequiredViewAsType(source, R.id.rvServer, "field 'rvServer'", RecyclerView.class);
    target.pbLoadingServer = Utils.findRequiredViewAsType(source, R.id.pbLoadingServer, "field 'pbLoadingServer'", ProgressBar.class);
    target.lnMainServer = Utils.findRequiredViewAsType(source, R.id.lnMainServer, "field 'lnMainServer'", LinearLayout.class);
    // Throws if no view with this id exists; the text only names the bound method in that error.
    view = Utils.findRequiredView(source, R.id.exo_close_list, "method 'closeEpisode'");
    viewCloseList = view;
    // The debouncing listener ignores further clicks that arrive in quick succession, so
    // closeEpisode isn't run twice by one tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeEpisode();
      }
    });
  }

  @Override
  public void unbind() {
    EpisodeFragment target = this.target;
    // Calling unbind a second time throws, because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPlaylist = null;
    target.pbLoadingPlaylist = null;
    target.lnMainPlaylist = null;
    target.rvEpisode = null;
    target.pbLoadingEpisode = null;
    target.lnMainEpisode = null;
    target.rvServer = null;
    target.pbLoadingServer = null;
    target.lnMainServer = null;

    // Removing the listener drops the view's reference to the captured target before the field
    // itself is released.
    viewCloseList.setOnClickListener(null);
    viewCloseList = null;
  }
}
