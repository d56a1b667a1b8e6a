/*
 * Binds the online player screen's views to a PlayerActivity and releases them again, in the
 * Butter Knife Unbinder style. The constructor resolves every required view by id under the root
 * view and assigns it to a target field. Nine views also get a debouncing click listener that
 * forwards to a target method. Those nine are stored in this object's fields, so unbind, which
 * nulls the target fields first, can still reach them to remove their listeners. Three of them are
 * bound only for their click and have no target field.
 */
package com.garnefen.animetv.watching;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;
import com.devbrackets.android.exomedia.ui.widget.VideoView;

public class PlayerActivity_ViewBinding implements Unbinder {
  public PlayerActivity target;

  /**
   * Views whose click listeners unbind must clear; each is assigned once in the constructor.
   */
  public View playView;

  public View forward10View;

  public View rewind10View;

  public View tutorialView;

  public View screenSmallView;

  public View fullScreenView;

  public View qualityView;

  public View nextVideoView;

  public View playlistView;

  public PlayerActivity_ViewBinding(final PlayerActivity target, View source) {
    this.target = target;

    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    target.pbPlayer = Utils.findRequiredViewAsType(source, R.id.pbPlayer, "field 'pbPlayer'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ibPlay, "field 'ibPlay' and method 'playVideo'");
    // The play, forward and rewind controls are cast to ImageView here, so the layout may use any
    // ImageView subclass for them.
    target.ibPlay = Utils.castView(view, R.id.ibPlay, "field 'ibPlay'", ImageView.class);
    playView = view;
    // Every click listener here is debouncing: a click that comes before the main thread has run
    // the re-enable step queued by an earlier click is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibForward10, "field 'ibForward10' and method 'forward10Second'");
    target.ibForward10 = Utils.castView(view, R.id.ibForward10, "field 'ibForward10'", ImageView.class);
    forward10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forward10Second();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibRewind10, "field 'ibRewind10' and method 'rewind10Second'");
    target.ibRewind10 = Utils.castView(view, R.id.ibRewind10, "field 'ibRewind10'", ImageView.class);
    rewind10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rewind10Second();
      }
    });
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", FontTextView.class);
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tvCurrent, "field 'tvCurrent'", FontTextView.class);
    target.sbTime = Utils.findRequiredViewAsType(source, R.id.sbTime, "field 'sbTime'", SeekBar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", Toolbar.class);
    target.bottomControl = Utils.findRequiredViewAsType(source, R.id.bottomControl, "field 'bottomControl'", LinearLayout.class);
    // lnAdsBanner and navigation are required too, so a layout lacking either id makes this
    // constructor throw.
    target.lnAdsBanner = Utils.findRequiredViewAsType(source, R.id.lnAdsBanner, "field 'lnAdsBanner'", LinearLayout.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'drawer'", DrawerLayout.class);
    target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", FrameLayout.class);
    target.infoSwipe = Utils.findRequiredViewAsType(source, R.id.infoSwipe, "field 'infoSwipe'", FontTextView.class);
    target.time_seek = Utils.findRequiredViewAsType(source, R.id.time_seek, "field 'time_seek'", FontTextView.class);
    // The description names both the field and the method, so the single lookup reports either use
    // if the view is missing.
    view = Utils.findRequiredView(source, R.id.ivTutorial, "field 'ivTutorial' and method 'hideTutorial'");
    target.ivTutorial = Utils.castView(view, R.id.ivTutorial, "field 'ivTutorial'", ImageView.class);
    tutorialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideTutorial();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnScreenSmall, "field 'btnScreenSmall' and method 'showSmallScreen'");
    // btnScreenSmall is a LinearLayout, so the listener sits on the whole layout, and a click
    // anywhere inside it reaches showSmallScreen.
    target.btnScreenSmall = Utils.castView(view, R.id.btnScreenSmall, "field 'btnScreenSmall'", LinearLayout.class);
    screenSmallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSmallScreen();
      }
    });
    // rlPLay and rlOption are only looked up, with no listener.
    target.rlPLay = Utils.findRequiredViewAsType(source, R.id.rlPLay, "field 'rlPLay'", RelativeLayout.class);
    target.rlOption = Utils.findRequiredViewAsType(source, R.id.rlOption, "field 'rlOption'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btnFullScreen, "field 'btnFullScreen' and method 'showFullScreen'");
    target.btnFullScreen = Utils.castView(view, R.id.btnFullScreen, "field 'btnFullScreen'", ImageView.class);
    fullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFullScreen();
      }
    });
    target.tvNextEpisode = Utils.findRequiredViewAsType(source, R.id.tvNextEpisode, "field 'tvNextEpisode'", FontTextView.class);
    target.tvSmallScreen = Utils.findRequiredViewAsType(source, R.id.tvSmallScreen, "field 'tvSmallScreen'", FontTextView.class);
    target.tvQuality = Utils.findRequiredViewAsType(source, R.id.tvQuality, "field 'tvQuality'", FontTextView.class);
    target.tvListEpisode = Utils.findRequiredViewAsType(source, R.id.tvListEpisode, "field 'tvListEpisode'", FontTextView.class);
    // btnQuality, btnNextVideo and btnPlaylist have no target field; each view is kept only here,
    // for listener removal in unbind, and its type is never checked.
    view = Utils.findRequiredView(source, R.id.btnQuality, "method 'showQuality'");
    qualityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls go through the captured constructor parameter, so they keep reaching the activity
        // until unbind detaches this listener.
        target.showQuality();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNextVideo, "method 'showNextVideo'");
    nextVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showNextVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPlaylist, "method 'showPlaylist'");
    playlistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPlaylist();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerActivity target = this.target;
    // unbind works once; a repeat call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields drops the activity's references to its view tree, which the
    // fields would otherwise keep holding after unbind.
    target.videoView = null;
    target.pbPlayer = null;
    target.ibPlay = null;
    target.ibForward10 = null;
    target.ibRewind10 = null;
    target.tvDuration = null;
    target.tvCurrent = null;
    target.sbTime = null;
    target.toolbarTitle = null;
    target.bottomControl = null;
    target.lnAdsBanner = null;
    target.drawer = null;
    target.navigation = null;
    target.infoSwipe = null;
    target.time_seek = null;
    target.ivTutorial = null;
    target.btnScreenSmall = null;
    target.rlPLay = null;
    target.rlOption = null;
    target.btnFullScreen = null;
    target.tvNextEpisode = null;
    target.tvSmallScreen = null;
    target.tvQuality = null;
    target.tvListEpisode = null;

    // The listeners are detached through this object's own view fields, because the target fields
    // were nulled above and three of these views never had one.
    playView.setOnClickListener(null);
    playView = null;
    forward10View.setOnClickListener(null);
    forward10View = null;
    rewind10View.setOnClickListener(null);
    rewind10View = null;
    tutorialView.setOnClickListener(null);
    tutorialView = null;
    screenSmallView.setOnClickListener(null);
    screenSmallView = null;
    fullScreenView.setOnClickListener(null);
    fullScreenView = null;
    qualityView.setOnClickListener(null);
    qualityView = null;
    nextVideoView.setOnClickListener(null);
    nextVideoView = null;
    playlistView.setOnClickListener(null);
    playlistView = null;
  }
}
