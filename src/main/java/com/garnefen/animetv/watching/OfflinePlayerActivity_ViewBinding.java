/*
 * Wires the offline player screen's views into an OfflinePlayerActivity and later detaches them,
 * following the Butter Knife Unbinder contract. The constructor looks up each required view by id
 * under the given root view and stores it in a field of the target. For five buttons it also
 * attaches a debouncing click listener that calls a target method. Those five views are kept in
 * this object's own fields, so unbind can still remove the listeners after it has nulled the
 * target's fields.
 */
package com.garnefen.animetv.watching;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;
import com.devbrackets.android.exomedia.ui.widget.VideoView;

public class OfflinePlayerActivity_ViewBinding implements Unbinder {
  public OfflinePlayerActivity target;

  /**
   * Each of these holds a clicked view whose listener unbind must remove; they are set in the
   * constructor and nulled only in unbind.
   */
  public View playView;

  public View forward10View;

  public View rewind10View;

  public View screenOrientationView;

  public View smallScreenView;

  public OfflinePlayerActivity_ViewBinding(final OfflinePlayerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view has another type;
    // the quoted text names the field in that error.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    target.pbPlayer = Utils.findRequiredViewAsType(source, R.id.pbPlayer, "field 'pbPlayer'", ProgressBar.class);
    // One lookup serves both the field and the click method, so the description names both, and
    // the view is cast separately below.
    view = Utils.findRequiredView(source, R.id.ibPlay, "field 'ibPlay' and method 'playVideo'");
    target.ibPlay = Utils.castView(view, R.id.ibPlay, "field 'ibPlay'", ImageButton.class);
    playView = view;
    // The debouncing listener drops any further click that arrives before the main thread has run
    // the re-enable step queued by the first one, so a double tap calls playVideo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener calls the final constructor parameter, not this.target, so clearing
        // this.target in unbind does not stop it; only removing the listener does.
        target.playVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibForward10, "field 'ibForward10' and method 'forward10Second'");
    target.ibForward10 = Utils.castView(view, R.id.ibForward10, "field 'ibForward10'", ImageButton.class);
    forward10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forward10Second();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibRewind10, "field 'ibRewind10' and method 'rewind10Second'");
    target.ibRewind10 = Utils.castView(view, R.id.ibRewind10, "field 'ibRewind10'", ImageButton.class);
    rewind10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rewind10Second();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibScreenOrientation, "field 'ibScreenOrientation' and method 'selectScreenOrientation'");
    target.ibScreenOrientation = Utils.castView(view, R.id.ibScreenOrientation, "field 'ibScreenOrientation'", ImageButton.class);
    screenOrientationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectScreenOrientation();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibSmallScreen, "field 'ibSmallScreen' and method 'showSmallScreen'");
    target.ibSmallScreen = Utils.castView(view, R.id.ibSmallScreen, "field 'ibSmallScreen'", ImageButton.class);
    smallScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSmallScreen();
      }
    });
    // The remaining views have no click handler and are only looked up and assigned.
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", FontTextView.class);
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tvCurrent, "field 'tvCurrent'", FontTextView.class);
    target.sbTime = Utils.findRequiredViewAsType(source, R.id.sbTime, "field 'sbTime'", SeekBar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", Toolbar.class);
    target.bottomControl = Utils.findRequiredViewAsType(source, R.id.bottomControl, "field 'bottomControl'", LinearLayout.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'drawer'", DrawerLayout.class);
    target.infoSwipe = Utils.findRequiredViewAsType(source, R.id.infoSwipe, "field 'infoSwipe'", FontTextView.class);
    target.time_seek = Utils.findRequiredViewAsType(source, R.id.time_seek, "field 'time_seek'", FontTextView.class);
  }

  @Override
  public void unbind() {
    OfflinePlayerActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of reaching the
    // nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target first marks the binding as released before any field is touched.
    this.target = null;

    target.videoView = null;
    target.pbPlayer = null;
    target.ibPlay = null;
    target.ibForward10 = null;
    target.ibRewind10 = null;
    target.ibScreenOrientation = null;
    target.ibSmallScreen = null;
    target.tvDuration = null;
    target.tvCurrent = null;
    target.sbTime = null;
    target.toolbarTitle = null;
    target.bottomControl = null;
    target.drawer = null;
    target.infoSwipe = null;
    target.time_seek = null;

    // Each anonymous listener still references the activity, so it is detached before the view
    // reference is dropped.
    playView.setOnClickListener(null);
    playView = null;
    forward10View.setOnClickListener(null);
    forward10View = null;
    rewind10View.setOnClickListener(null);
    rewind10View = null;
    screenOrientationView.setOnClickListener(null);
    screenOrientationView = null;
    smallScreenView.setOnClickListener(null);
    smallScreenView = null;
  }
}
