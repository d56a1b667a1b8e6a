/*
 * Plays one anime episode in a full-screen video player and runs its overlay controls, gestures,
 * quality and speed choices, picture-in-picture and downloads, and it records where the viewer
 * stopped. Setup runs through setupViews and then initData, which reads the launching intent,
 * builds the shared collections and the handler, and wires the UI. Episode fragments then pass in
 * episode lists and a quality-to-URL map through the setters and loadQualities. Each URL goes
 * through playUrl and buildMediaSource into the VideoView. The player's prepare, state, error and
 * completion callbacks then update the controls, fall back to untried qualities, or hand off to
 * the playlist listener. A PlayerHandler drives a one-second progress loop and a delayed auto-hide
 * of the controls, and many places start and cancel both.
 */
package com.garnefen.animetv.watching;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.PictureInPictureParams;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Rational;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnefen.animetv.activities.BaseActivity;
import com.garnefen.animetv.activities.SearchActivity;
import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;
import com.garnefen.animetv.fragment.EpisodeFragment;
import com.garnefen.animetv.fragment.EpisodeVGFragment;
import com.garnefen.animetv.fragment.EpisodeZFragment;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnBufferUpdateListener;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.AdUtils;
import unnamed.AnimeDatabase;
import unnamed.AnimeType;
import unnamed.AppStorage;
import unnamed.AppConfig;
import unnamed.BaseFragment;
import unnamed.DeviceUtils;
import unnamed.InterstitialAdManager;
import unnamed.Movie;
import unnamed.PlaybackListener;
import unnamed.RemoteConfigValues;
import unnamed.ScaleMode;
import unnamed.ScreenOrientation;
import unnamed.SeriesInfo;
import unnamed.TimeUtils;
import unnamed.UserAgentProvider;
import unnamed.VideoGestureListener;
import unnamed.VideoRecord;
import unnamed.AppUtils;

public class PlayerActivity extends BaseActivity implements VideoGestureListener.GestureActions, OnPreparedListener, OnCompletionListener, OnBufferUpdateListener {
    @BindView(R.id.navigation)
    public FrameLayout navigation;
    @BindView(R.id.drawer)
    public DrawerLayout drawer;
    @BindView(R.id.videoView)
    public VideoView videoView;
    @BindView(R.id.ivTutorial)
    public ImageView ivTutorial;
    @BindView(R.id.pbPlayer)
    public ProgressBar pbPlayer;
    @BindView(R.id.ibPlay)
    public ImageView ibPlay;
    @BindView(R.id.ibRewind10)
    public ImageView ibRewind10;
    @BindView(R.id.ibForward10)
    public ImageView ibForward10;
    @BindView(R.id.tvCurrent)
    public FontTextView tvCurrent;
    @BindView(R.id.tvDuration)
    public FontTextView tvDuration;
    @BindView(R.id.sbTime)
    public SeekBar sbTime;
    @BindView(R.id.btnScreenSmall)
    public LinearLayout btnScreenSmall;
    @BindView(R.id.btnFullScreen)
    public ImageView btnFullScreen;
    @BindView(R.id.tvSmallScreen)
    public FontTextView tvSmallScreen;
    @BindView(R.id.tvQuality)
    public FontTextView tvQuality;
    @BindView(R.id.tvListEpisode)
    public FontTextView tvListEpisode;
    @BindView(R.id.tvNextEpisode)
    public FontTextView tvNextEpisode;
    @BindView(R.id.toolbarTitle)
    public Toolbar toolbarTitle;
    @BindView(R.id.rlOption)
    public RelativeLayout rlOption;
    @BindView(R.id.rlPLay)
    public RelativeLayout rlPLay;
    @BindView(R.id.lnAdsBanner)
    public LinearLayout lnAdsBanner;
    @BindView(R.id.bottomControl)
    public LinearLayout bottomControl;
    @BindView(R.id.infoSwipe)
    public FontTextView infoSwipe;
    @BindView(R.id.time_seek)
    public FontTextView time_seek;
    /**
     * Assigned in registerDownloadReceivers during initData; startDownloadTask enqueues requests
     * on it, and a failure there ends in that method's catch and error toast.
     */
    public DownloadManager downloadManager = null;
    /**
     * Holds the "key_fullscreen" and "key_tutorial" flags; prefs and prefsEditor are assigned in
     * setupViews, and initData reads the start orientation from them.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Current orientation mode; showFullScreen flips it, and initData and updateOrientation turn
     * it into a requested orientation and drawer padding.
     */
    public ScreenOrientation screenMode;
    /**
     * Comes from the "video" intent extra; its name and type drive the fragment choice, the title,
     * the bug report, the search hand-off and the download metadata.
     */
    public Movie currentEpisode;
    /**
     * Episode list for ordinary types, indexed by episodeIndex; for AVG and AZIG types vgEpisodes
     * is indexed instead, and seasons is checked against seasonIndex.
     */
    public ArrayList<VideoRecord> episodes;
    /**
     * Insertion-ordered map from quality label to URL. Its order decides both the default quality
     * and the order tryNextLink falls back in. loadQualities replaces the whole map with the
     * caller's instance.
     */
    public LinkedHashMap<String, String> qualityLinks;
    /**
     * Key into qualityLinks for the link now loaded; it is set to "Auto" only by
     * selectDefaultQuality, and it is also the key startDownloadTask downloads.
     */
    public String currentQuality;
    public int seasonIndex = 0;
    /**
     * Index into the label list of showSpeedDialog; entry 2 maps to speed 1.0, so the default
     * matches normal playback.
     */
    public int speedIndex = 2;
    public int episodeIndex = 0;
    public ScaleMode scaleType = ScaleMode.NORMAL;
    public AnimeDatabase historyDb;
    /**
     * Length in milliseconds, 0 until onPrepared learns it; the progress update, the forward-seek
     * clamp, the resume check and exitPlayer all compare against it.
     */
    public long duration;
    /**
     * title is rebuilt by setupToolbar and updateTitle and also becomes the download file name;
     * fragmentTag is the one tag used for every episode fragment.
     */
    public String episodeLink, title, fragmentTag = "EpisodeFragment";
    public PlayerHandler handler;
    /**
     * Quality keys that already failed for the current episode; tryNextLink adds to it and skips
     * them, and resetPlayback clears it.
     */
    public ArrayList<String> triedLinks;
    public PictureInPictureParams.Builder pipParamsBuilder;
    public ArrayList<SeriesInfo> seasons;
    /**
     * Position handed to playUrl and read in onPrepared, which seeks there once the new source is
     * prepared.
     */
    public long resumePosition;
    /**
     * Milliseconds before the controls auto-hide; adjustHideDelay raises it from 10 s to 15 s on
     * tablets.
     */
    public long hideDelayMs = 10000L;
    /**
     * Read by onCompletion to decide whether the playlist listener moves on; the switch in the
     * options sheet writes it, and it is not persisted.
     */
    public boolean autoPlay = true;
    /**
     * Set by onStop only when the video was playing, so onStart resumes only playback the user had
     * left running.
     */
    public boolean resumeOnStart;
    public VideoGestureListener gestureDetector;
    /**
     * Registered for download-complete broadcasts; the toast reads the episode name through
     * getEpisode when the broadcast arrives.
     */
    public BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppUtils.showToast(context, getResources().getString(R.string.download_video) + " " + getEpisode(PlayerActivity.this).getName() + " " + getResources().getString(R.string.download_successful));
        }
    };
    public ArrayList<Movie> vgEpisodes;
    public PlaybackListener playlistListener;
    /**
     * Registered for download notification clicks; it shows a "downloading" toast with the current
     * episode name.
     */
    public BroadcastReceiver downloadStartedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppUtils.showToast(context, getResources().getString(R.string.downloading) + " " + getEpisode(PlayerActivity.this).getName());
        }
    };
    /**
     * Last player state code reported by PlaybackEventListener; playVideo uses it to choose
     * between reloading the link and resuming.
     */
    public int playbackState;

    /**
     * These static accessors give the listeners and the inner class access to instance state;
     * setDuration returns the value it stored.
     */
    public static Movie getEpisode(PlayerActivity player) {
        return player.currentEpisode;
    }

    public static long getDuration(PlayerActivity player) {
        return player.duration;
    }

    /**
     * Every player error reported through PlaybackEventListener lands here and goes on to the
     * quality fallback.
     */
    public static void onPlaybackError(PlayerActivity player) {
        player.tryNextLink();
    }

    public static long setDuration(PlayerActivity player, long duration) {
        player.duration = duration;
        return duration;
    }

    // Switches to the first quality whose link has not failed yet.
    public final void tryNextLink() {
        // With an empty map there is nothing to fall back to, so the dialog opens at once.
        if (qualityLinks.size() > 0) {
            pbPlayer.setVisibility(View.VISIBLE);
            ibPlay.setVisibility(View.INVISIBLE);
            ibPlay.setEnabled(false);
            // The failing quality is marked before the search so it is not picked again. For
            // example, with keys "360", "720" and "1080" and "720" failing, the loop picks "360".
            // If that fails too, it picks "1080". After all three fail, nextLink stays null.
            triedLinks.add(currentQuality);
            String nextLink = null;
            for (String quality : qualityLinks.keySet()) {
                if (!triedLinks.contains(quality)) {
                    nextLink = quality;
                    break;
                }
            }
            if (!AppUtils.isEmpty(nextLink)) {
                AppUtils.showToast(this, "Đang thử link khác . . .");
                pbPlayer.setVisibility(View.GONE);
                currentQuality = nextLink;
                // The new link starts where the player had reached, because playUrl stores that
                // position for onPrepared to seek back to.
                playUrl(qualityLinks.get(currentQuality), videoView.getCurrentPosition());
                return;
            }
            // Once every key has been tried, the spinner goes away and the play button comes back
            // so the user can still retry before the dialog shows.
            pbPlayer.setVisibility(View.GONE);
            ibPlay.setVisibility(View.VISIBLE);
            ibPlay.setEnabled(true);
            showLinkDeadDialog();
            return;
        }
        showLinkDeadDialog();
    }

    /**
     * Picture-in-picture needs API 26 and the device feature; initData uses this check for the
     * small-screen button, and initPip and enterPip use it too.
     */
    public final boolean isPipSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    public void closeDrawer() {
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        }
    }

    public final void setupSeekBar() {
        sbTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress is a percentage from 0 to 100, the same scale updateProgress
                    // writes, so it is turned back into milliseconds. For example, progress 25 of
                    // 1,200,000 ms gives 300,000 ms. Only user drags seek, so the programmatic
                    // setProgress in updateProgress never triggers a seek.
                    videoView.seekTo((progress * getDuration(PlayerActivity.this)) / 100);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The pending auto-hide is cancelled while the thumb is dragged and restarted with
                // a full delay on release.
                handler.removeMessages(1);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                handler.sendEmptyMessageDelayed(1, hideDelayMs);
            }
        });
    }

    public final void startDownload() {
        try {
            // A download needs at least one link. On M and later, a missing storage permission is
            // requested with code 1 and the method returns. onRequestPermissionsResult continues
            // with startDownloadTask once the permission is granted.
            if (qualityLinks == null || qualityLinks.size() <= 0) {
                AppUtils.showToastResource(PlayerActivity.this, R.string.not_download_anime);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
                if (!AppUtils.hasPermissions(this, storagePermissions)) {
                    ActivityCompat.requestPermissions(this, storagePermissions, 1);
                    return;
                }
                startDownloadTask();
            } else {
                startDownloadTask();
            }
        } catch (Exception err) {
            // Any exception is logged and reported with the same toast as the no-link case.
            AppUtils.logError("ERROR: " + err.toString());
            AppUtils.showToastResource(PlayerActivity.this, R.string.not_download_anime);
        }
    }

    public void showLinkDeadDialog() {
        // Built fresh on each call with a transparent background, a fixed message and three
        // choices: search elsewhere, report the episode, or just close.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setContentView(R.layout.dialog_link_die_night);
        FontTextView textWatch = dialog.findViewById(R.id.tvWatch);
        FontTextView textCancel = dialog.findViewById(R.id.tvCancel);
        FontTextView textContent = dialog.findViewById(R.id.tvContent);
        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        textContent.setText(Html.fromHtml("Xin lỗi! Tập này đã bị hỏng link. Bạn có thể chọn tập khác để xem hoặc tìm lại phim này tại kho phim khác để xem tốt hơn nhé."));
        textWatch.setOnClickListener(v -> {
            dialog.dismiss();
            // The episode name and source type go to SearchActivity, and this activity finishes,
            // so the player is not left behind it.
            Intent intent = new Intent(PlayerActivity.this, SearchActivity.class);
            intent.putExtra("anime", currentEpisode.getName());
            intent.putExtra("source", currentEpisode.getTypeAnime());
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.enter, R.anim.exit);
        });
        textCancel.setOnClickListener(v -> {
            dialog.dismiss();
            // Cancel does more than close: it also opens the broken-episode report.
            reportBrokenEpisode();
        });
        ivClose.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    public final void confirmExit() {
        // Shown only while the video is playing, by onBackPressed; "yes" runs the full exitPlayer
        // path.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyleNight);
        builder.setIcon(R.drawable.i_warning_night);
        builder.setMessage("Bạn đang xem phim, bạn có chắc muốn thoát ngay bây giờ không?");
        builder.setNegativeButton(R.string.no, (dialog, id) -> dialog.cancel());
        builder.setPositiveButton(R.string.yes, (dialog, id) -> {
            dialog.dismiss();
            exitPlayer();
        });
        builder.create().show();
    }

    public final void reportBrokenEpisode() {
        // The report carries episodeIndex, seasonIndex, the episode name and its type, so whoever
        // receives it can locate the episode.
        AppUtils.sendFeedbackEmail(PlayerActivity.this, "Báo cáo tập phim bị hỏng: \n" + "Tập " + episodeIndex + " | " + seasonIndex + " trong phim " + currentEpisode.getName() + " tại " + currentEpisode.getTypeAnime());
    }

    public boolean isAutoPlay() {
        return this.autoPlay;
    }

    public final void showControls() {
        // The order matters: the decor flags are flipped, then showOverlay cancels any pending
        // hide, then a new hide is scheduled, so the overlay stays for a full hideDelayMs after
        // the tap.
        toggleSystemUiFlags();
        showOverlay();
        scheduleHide();
    }

    public final void showOverlay() {
        // handler is null before initData, and nothing is shown then.
        if (handler != null) {
            // Removing the pending hide keeps an older countdown from hiding the overlay early.
            handler.removeMessages(1);
            toolbarTitle.animate().translationY(0.0f).start();
            bottomControl.animate().translationY(0.0f).start();
            lnAdsBanner.animate().translationY(0.0f).start();
            rlPLay.animate().alpha(1.0f).start();
            rlOption.setBackgroundResource(R.drawable.gradient_bg_vertical_black);
            rlPLay.setVisibility(View.VISIBLE);
        }
    }

    public final void setImmersiveFlags() {
        // Applied again each time the window regains focus; the flag values differ only by API
        // level.
        View decor = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decor.setSystemUiVisibility(3846);
        } else {
            decor.setSystemUiVisibility(1798);
        }
    }

    /**
     * Used by onConfigurationChanged for portrait; the flags are set on videoView rather than on
     * the decor view.
     */
    public final void setPortraitSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            videoView.setSystemUiVisibility(4867);
        } else {
            videoView.setSystemUiVisibility(771);
        }
    }

    /**
     * Landscape counterpart of setPortraitSystemUi, also chosen by onConfigurationChanged.
     */
    public final void setLandscapeSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            videoView.setSystemUiVisibility(4871);
        } else {
            videoView.setSystemUiVisibility(775);
        }
    }

    public final void initPip() {
        // The builder exists only on devices that support picture-in-picture; enterPip checks it
        // for null before each use.
        if (isPipSupported()) {
            pipParamsBuilder = new PictureInPictureParams.Builder();
        }
    }

    public final void registerDownloadReceivers() {
        // Both receivers are unregistered in onDestroy, so each registration here pairs with that
        // call.
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        registerReceiver(downloadStartedReceiver, new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));
    }

    public void loadEpisodeFragment() {
        try {
            BaseFragment fragment;
            // AVG gets EpisodeVGFragment, AZIG gets EpisodeZFragment, and every other type gets
            // EpisodeFragment. All receive the same episode and link. If the type string names no
            // AnimeType constant, valueOf throws, and the empty catch skips both the fragment and
            // the drawer listener.
            if (AnimeType.valueOf(currentEpisode.getTypeAnime()) == AnimeType.AVG) {
                fragment = EpisodeVGFragment.newInstance(currentEpisode, episodeLink);
            } else if (AnimeType.valueOf(currentEpisode.getTypeAnime()) == AnimeType.AZIG) {
                fragment = EpisodeZFragment.newInstance(currentEpisode, episodeLink);
            } else {
                fragment = EpisodeFragment.newInstance(currentEpisode, episodeLink);
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // All three fragment types share one tag and container, so replace swaps out whichever
            // fragment was there.
            transaction.replace(R.id.navigation, fragment, fragmentTag);
            transaction.commit();
            drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    // Opening the drawer starts the hide countdown, and closing it cancels any
                    // pending hide.
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(1, hideDelayMs);
                    }
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    if (handler != null) {
                        handler.removeMessages(1);
                    }
                }

                @Override
                public void onDrawerStateChanged(int newState) {
                }
            });
        } catch (Exception e) {
        }
    }

    public void setupVideoListeners() {
        try {
            // The play button stays disabled until a READY state or the first rendered frame
            // enables it again. The three plain listeners are this activity, and analytics events
            // go to PlaybackEventListener.
            ibPlay.setEnabled(false);
            ibPlay.setVisibility(View.INVISIBLE);
            videoView.setOnBufferUpdateListener(this);
            videoView.setOnPreparedListener(this);
            videoView.setOnCompletionListener(this);
            videoView.setAnalyticsListener(new PlaybackEventListener());
        } catch (Exception e) {
        }
    }

    public final void releaseVideo() {
        if (videoView != null) {
            // Stops and releases the player and cancels the progress loop (what 0); pending hide
            // messages (what 1) are not removed. exitPlayer and onDestroy both call this.
            videoView.stopPlayback();
            videoView.release();
        }
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    public void resetPlayback() {
        // Clears the per-episode state so a new episode starts clean. The resume position, links
        // and tried list are emptied, so default selection and fallback begin again. The spinner
        // shows and the play button stays disabled until the new source reports ready.
        if (videoView != null) {
            videoView.stopPlayback();
            resumePosition = 0;
            qualityLinks.clear();
            triedLinks.clear();
            pbPlayer.setVisibility(View.VISIBLE);
            handler.removeMessages(1);
            ibPlay.setVisibility(View.INVISIBLE);
            ibPlay.setEnabled(false);
        }
    }

    public void exitPlayer() {
        long lastPos = 0;
        // A position is read only when the current index is inside the list that matches the
        // episode type and a player exists. The position is saved only when 0 < position <
        // duration. For example, with a duration of 1,200,000 ms, 600,000 is saved, while
        // 1,200,000 resets to 0 and nothing is stored. Before preparation the duration is 0, so
        // nothing is saved.
        if (AnimeType.valueOf(currentEpisode.getTypeAnime()) == AnimeType.AVG || AnimeType.valueOf(currentEpisode.getTypeAnime()) == AnimeType.AZIG) {
            if (vgEpisodes.size() > episodeIndex && videoView != null) {
                lastPos = videoView.getCurrentPosition();
                if (lastPos >= duration) {
                    lastPos = 0;
                }
            }
        } else if (seasons.size() > seasonIndex && episodes.size() > episodeIndex && videoView != null) {
            lastPos = videoView.getCurrentPosition();
            if (lastPos >= duration) {
                lastPos = 0;
            }
        }
        if (lastPos > 0) {
            historyDb.saveRecentEpisode(episodeLink, seasonIndex, episodeIndex, lastPos);
        }
        // The player is released before the interstitial ad and before leaving.
        releaseVideo();
        AdUtils.showInterstitialAd(this);
        // super.onBackPressed is used instead of this.onBackPressed, because the override would
        // reopen the confirmation or run exitPlayer again.
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_2, R.anim.exit_2);
    }

    public void showQualityDialog() {
        if (qualityLinks.size() > 0) {
            // selectedIndex stays -1 when currentQuality is not among the keys, and then no item
            // is checked.
            int selectedIndex = -1;
            CharSequence[] qualities = new CharSequence[qualityLinks.size()];
            int i = 0;
            for (String quality : qualityLinks.keySet()) {
                qualities[i] = quality;
                if (quality.equals(currentQuality)) {
                    selectedIndex = i;
                }
                i++;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyleNight);
            builder.setTitle(R.string.select_quality);
            // The copy is effectively final, so the lambda can capture it.
            int currentIndex = selectedIndex;
            builder.setSingleChoiceItems(qualities, selectedIndex, (dialogInterface, which) -> {
                // Picking the item already playing only dismisses the dialog; any other item
                // restarts from the current position with that link.
                if (currentIndex != which) {
                    try {
                        currentQuality = qualities[which].toString();
                        playUrl(qualityLinks.get(currentQuality), videoView.getCurrentPosition());
                    } catch (Exception ignored) {
                    }
                }
                dialogInterface.dismiss();
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.create().show();
        } else {
            AppUtils.showToastResource(this, R.string.no_quality);
        }
    }

    public void showDownloadDialog() {
        try {
            // The dialog opens only if at least one key lacks "HLS". The list then offers every
            // key in map order with none checked. The choice becomes currentQuality before
            // startDownload, which downloads that key's URL.
            if (qualityLinks.size() > 0) {
                CharSequence[] qualities = new CharSequence[qualityLinks.size()];
                int i = 0;
                List<String> supportedQualities = new ArrayList<>();
                for (String quality : qualityLinks.keySet()) {
                    if (!quality.contains("HLS")) {
                        supportedQualities.add(quality);
                    }
                    qualities[i] = quality;
                    i++;
                }
                if (supportedQualities.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyleNight);
                    builder.setTitle(R.string.select_quality);
                    builder.setSingleChoiceItems(qualities, -1, (dialogInterface, which) -> {
                        try {
                            currentQuality = qualities[which].toString();
                            startDownload();
                        } catch (Exception ignored) {
                        }
                        dialogInterface.dismiss();
                    });
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.create().show();
                    return;
                }
                // The HLS-only case and the empty-map case end with the same toast.
                AppUtils.showToast(PlayerActivity.this, "Rất tiếc, Hiện tại tập phim này không có chất lượng nào để tải xuống được.");
                return;
            }
            AppUtils.showToast(PlayerActivity.this, "Rất tiếc, Hiện tại tập phim này không có chất lượng nào để tải xuống được.");
        } catch (Exception ignored) {
        }
    }

    public void showSpeedDialog() {
        try {
            // Labels are in list order. Entry 2 is a text label treated as 1.0, and the rest are
            // parsed as floats; for example, index 3, "1.5", gives 1.5f. Choosing the current
            // index just dismisses the dialog.
            CharSequence[] speeds = {"0.25", "0.5", "Chuẩn", "1.5", "2", "2.5", "3"};
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyleNight);
            builder.setTitle("Lựa chọn tốc độ xem");
            builder.setSingleChoiceItems(speeds, speedIndex, (dialogInterface, which) -> {
                try {
                    if (speedIndex != which) {
                        speedIndex = which;
                        if (speedIndex == 2) {
                            setPlaybackSpeed(1.0f);
                        } else {
                            setPlaybackSpeed(Float.valueOf(String.valueOf(speeds[speedIndex])));
                        }
                    }
                } catch (Exception ignored) {
                }
                dialogInterface.dismiss();
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.create().show();
        } catch (Exception er) {
            AppUtils.logError("ERROR: " + er.toString());
        }
    }

    public final void scheduleHide() {
        // handler is null before initData, and no hide is scheduled then.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(1, hideDelayMs);
        }
    }

    // Prefers a 720 quality, otherwise the first one; with no links an error link is used.
    public final void selectDefaultQuality() {
        currentQuality = "Auto";
        if (qualityLinks.size() > 0) {
            // The first key is the starting point, so without a "720" key the first inserted one
            // wins. Keys "360" and "1080" give "360", while "480", "HD 720p" and "1080" give "HD
            // 720p".
            currentQuality = qualityLinks.keySet().iterator().next();
            for (String quality : qualityLinks.keySet()) {
                AppUtils.logError("QUALITY: " + quality);
                if (quality.contains("720")) {
                    currentQuality = quality;
                    return;
                }
            }
            return;
        }
        // An empty map gets one "Auto" entry pointing at the configured error link, so playUrl
        // still receives a URL and the map is no longer empty.
        qualityLinks.put(currentQuality, RemoteConfigValues.getLinkError());
    }

    public final void updateTitle() {
        StringBuilder titleBuilder = new StringBuilder();
        if (currentEpisode != null) {
            titleBuilder.append(currentEpisode.getName());
            if (AnimeType.valueOf(currentEpisode.getTypeAnime()) == AnimeType.AZIG || AnimeType.valueOf(currentEpisode.getTypeAnime()) == AnimeType.AVG) {
                // Only an index above 0 that lies inside the list, with a name, adds an episode suffix. "Tập" is
                // stripped from the name so it is not doubled; for example, "Tập 12" gives "Name -
                // Tập 12".
                if (vgEpisodes.size() > episodeIndex && episodeIndex > 0 && vgEpisodes.get(episodeIndex).getName() != null) {
                    titleBuilder.append(" - Tập ").append(vgEpisodes.get(episodeIndex).getName().replace("Tập", "").trim());
                }
            } else if (episodes.size() > episodeIndex && episodeIndex > 0 && episodes.get(episodeIndex).getName() != null) {
                titleBuilder.append(" - Tập ").append(episodes.get(episodeIndex).getName().replace("Tập", "").trim());
            }
        }
        // The result is also stored in title, which startDownloadTask turns into the file name.
        title = titleBuilder.toString();
        AppUtils.logError("TITLE: " + titleBuilder.toString());
        toolbarTitle.setTitle(titleBuilder.toString());
    }

    public final void setupGestures() {
        // The gesture listener reports taps, volume, brightness and seek changes back to this
        // activity.
        gestureDetector = new VideoGestureListener(this, videoView, this);
        videoView.setOnTouchListener((v, event) -> {
            // The touch listener returns true, so the video view consumes every touch. On
            // ACTION_UP the volume or brightness label disappears, and events reach the gesture
            // listener only on API 18 and later.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                infoSwipe.setVisibility(View.GONE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                gestureDetector.handleTouchEvent(event);
            }
            return true;
        });
    }

    public final void adjustHideDelay() {
        // Tablets keep the controls for 15 s instead of the 10 s default.
        if (DeviceUtils.isTablet(this)) {
            hideDelayMs = 15000L;
        }
    }

    public void setEpisodeIndex(int episodeIndex) {
        this.episodeIndex = episodeIndex;
    }

    public final void setupToolbar() {
        // The toolbar becomes the action bar with an up arrow only when an episode exists; its
        // name also seeds title before updateTitle refines it.
        toolbarTitle.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        toolbarTitle.setSubtitleTextColor(getResources().getColor(R.color.colorWhite));
        toolbarTitle.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        if (currentEpisode != null) {
            toolbarTitle.setTitle(currentEpisode.getName());
            title = currentEpisode.getName();
            setSupportActionBar(toolbarTitle);
            ActionBar bar = getSupportActionBar();
            if (bar != null) {
                bar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    public void setSeasonIndex(int seasonIndex) {
        this.seasonIndex = seasonIndex;
    }

    public final void setupFullscreenUi() {
        int sdkInt = Build.VERSION.SDK_INT;
        // The flag value depends on the API level; below JELLY_BEAN_MR1 it stays 0.
        int systemUiFlags = 0;
        if (sdkInt >= Build.VERSION_CODES.KITKAT) {
            systemUiFlags = 4866;
        } else if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            systemUiFlags = 1286;
        }
        getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
        // Keeps the screen on while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Below KitKat, a visibility listener follows the system bars: a value equal to 6 hides
        // the controls, and any other value shows the overlay.
        if (sdkInt < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
                if (visibility == 6) {
                    hideControls();
                } else {
                    showOverlay();
                }
            });
        }
    }

    @OnClick(R.id.ibForward10)
    public void forward10Second() {
        try {
            // Moves forward 10 s, clamped to the duration. For example, 1,195,000 of 1,200,000 ms
            // seeks to 1,200,000. Before preparation the duration is 0, so any forward jump seeks
            // to 0.
            long currentProgress = videoView.getCurrentPosition() + 10000;
            if (currentProgress >= duration) {
                currentProgress = duration;
            }
            videoView.seekTo(currentProgress);
        } catch (Exception ignored) {
        }
    }

    public void updateBufferProgress(int percent) {
        // Secondary progress uses the same 0–100 percentage scale as the main progress.
        sbTime.setSecondaryProgress(percent);
    }

    public final void hideControls() {
        // The toolbar slides up by its own height, the bottom bar slides down, the banner moves up
        // by its margin plus its height, and the play area fades. onTap reads a negative toolbar
        // translation as "hidden".
        toolbarTitle.animate().translationY(-toolbarTitle.getHeight()).start();
        bottomControl.animate().translationY(bottomControl.getHeight()).start();
        lnAdsBanner.animate().translationY(-getResources().getDimensionPixelOffset(R.dimen.margin_top_banner_player) - getResources().getDimensionPixelOffset(R.dimen.banner_height)).start();
        rlPLay.animate().alpha(0.0f).start();
        rlOption.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        rlPLay.setVisibility(View.GONE);
    }

    public final void updateOrientation() {
        // Landscape uses sensor landscape with 50 px of right padding on the drawer container;
        // otherwise the activity is locked to portrait with 50 px of top padding.
        if (screenMode == ScreenOrientation.LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            navigation.setPadding(0, 0, 50, 0);
            return;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        navigation.setPadding(0, 50, 0, 0);
    }

    @OnClick(R.id.ivTutorial)
    public void hideTutorial() {
        // The flag is persisted before the overlay image hides, so it survives the next launch.
        prefsEditor.putBoolean("key_tutorial", true);
        prefsEditor.apply();
        ivTutorial.setVisibility(View.GONE);
    }

    public void showPlayerOptions() {
        // A bottom sheet shows the current quality ("Tự động" when none is set), the speed and the
        // scale mode. Each row either opens another dialog or toggles a setting right away.
        View view = getLayoutInflater().inflate(R.layout.dialog_option_player_exo, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(view);
        LinearLayout lnSpeedPlayer = view.findViewById(R.id.lnSpeedPlayer);
        LinearLayout lnScaleScreen = view.findViewById(R.id.lnScaleScreen);
        LinearLayout lnQuality = view.findViewById(R.id.lnQuality);
        LinearLayout lnDownload = view.findViewById(R.id.lnDownload);
        LinearLayout lnBug = view.findViewById(R.id.lnBug);
        Switch sAutoPlay = view.findViewById(R.id.sAutoPlay);
        FontTextView tvQuality = view.findViewById(R.id.tvQuality);
        FontTextView tvScaleScreen = view.findViewById(R.id.tvScaleScreen);
        FontTextView tvSpeedPlayer = view.findViewById(R.id.tvSpeedPlayer);
        if (!AppUtils.isEmpty(currentQuality)) {
            tvQuality.setText(currentQuality);
        } else {
            tvQuality.setText("Tự động");
        }
        // At exactly 1.0 the "Chuẩn" label is shown; any other speed shows the value with an x,
        // for example "1.5x".
        if (videoView.getPlaybackSpeed() == 1.0f) {
            tvSpeedPlayer.setText("Chuẩn");
        } else {
            tvSpeedPlayer.setText(videoView.getPlaybackSpeed() + "x");
        }
        switch (scaleType) {
            case NORMAL:
                tvScaleScreen.setText("Kích thước chuẩn");
                break;
            case FILL_SCREEN:
                tvScaleScreen.setText("Kích thước màn hình");
                break;
        }
        sAutoPlay.setChecked(autoPlay);
        // The switch writes autoPlay immediately and nothing is persisted.
        sAutoPlay.setOnCheckedChangeListener((buttonView, isChecked) -> autoPlay = isChecked);
        lnQuality.setOnClickListener(v -> {
            showQualityDialog();
            dialog.dismiss();
        });
        lnScaleScreen.setOnClickListener(v -> {
            // Toggles between the two scale modes, updates the label and applies the mode at once.
            if (scaleType == ScaleMode.NORMAL) {
                scaleType = ScaleMode.FILL_SCREEN;
            } else {
                scaleType = ScaleMode.NORMAL;
            }
            switch (scaleType) {
                case NORMAL:
                    tvScaleScreen.setText("Kích thước chuẩn");
                    break;
                case FILL_SCREEN:
                    tvScaleScreen.setText("Kích thước màn hình");
                    break;
            }
            applyScaleType();
            dialog.dismiss();
        });
        lnSpeedPlayer.setOnClickListener(v -> {
            showSpeedDialog();
            dialog.dismiss();
        });
        lnBug.setOnClickListener(v -> {
            dialog.dismiss();
            reportBrokenEpisode();
        });
        lnDownload.setOnClickListener(v -> {
            dialog.dismiss();
            showDownloadDialog();
        });
        // After setContentView the view's parent is the sheet container that the behavior attaches
        // to.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        // Once shown, the peek height is set to the laid-out height, so the sheet opens with all
        // rows visible.
        dialog.setOnShowListener(shownDialog -> behavior.setPeekHeight(view.getHeight()));
        dialog.show();
    }

    public final void enterPip() {
        if (isPipSupported()) {
            Rational aspectRatio;
            if (videoView == null) {
                return;
            }
            // The controls are hidden first so the small window shows only the video.
            hideControls();
            try {
                // A ratio of 0/0 is tried first. If building or entering throws, the catch repeats
                // the same steps with 16:9.
                aspectRatio = new Rational(0, 0);
                if (pipParamsBuilder != null) {
                    pipParamsBuilder.setAspectRatio(aspectRatio).build();
                    enterPictureInPictureMode(pipParamsBuilder.build());
                }
            } catch (Exception e) {
                aspectRatio = new Rational(16, 9);
                if (pipParamsBuilder != null) {
                    pipParamsBuilder.setAspectRatio(aspectRatio).build();
                    enterPictureInPictureMode(pipParamsBuilder.build());
                }
            }
        }
    }

    public final void hideSystemBars() {
        int flags;
        // Used together with hideControls by the handler's hide message and by onPrepared; the
        // value differs by API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags = 4870;
        } else {
            flags = 2822;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    public final void startDownloadTask() {
        try {
            if (AppUtils.isExternalStorageMounted()) {
                // The title with spaces turned to underscores names the download. Slashes become
                // dashes in the file name so they cannot create folders; for example, "A/B Tập 3"
                // becomes "A-B_Tập_3.mp4".
                String name = title.replaceAll(" ", "_");
                // Downloads the URL of currentQuality, which showDownloadDialog set just before.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(qualityLinks.get(currentQuality)));
                request.setAllowedNetworkTypes(3).setAllowedOverRoaming(false).setTitle(getResources().getString(R.string.downloading) + " " + name).setDescription(currentEpisode.getDescription()).setVisibleInDownloadsUi(true).setDestinationInExternalPublicDir(AppUtils.downloadDir, "/Anime 247 TV/" + name.replaceAll("/", "-") + ".mp4");
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                downloadManager.enqueue(request);
                AnimeDatabase db = new AnimeDatabase(this);
                // The local record uses the same folder and file name under AppStorage's downloads
                // path. It is added only when it is not already recorded, stamped with the current
                // time.
                String path = AppStorage.getDownloadsPath() + "Anime 247 TV/" + name.replaceAll("/", "-") + ".mp4";
                if (!db.isDownloaded(path)) {
                    currentEpisode.setDateCreate(String.valueOf(System.currentTimeMillis()));
                    db.addDownload(currentEpisode, path);
                }
                AppUtils.showToastResource(this, R.string.start_download);
                return;
            }
            // When external storage is not mounted, nothing is enqueued and a toast explains it.
            AppUtils.showToastResource(this, R.string.not_write_storage);
        } catch (Exception e) {
            AppUtils.logError("ERROR: " + e.toString());
            AppUtils.showToastResource(PlayerActivity.this, R.string.not_download_anime);
        }
    }

    public void applyScaleType() {
        // NORMAL keeps the aspect ratio inside the view with FIT_CENTER, while FILL_SCREEN
        // stretches the video to the view with FIT_XY.
        switch (scaleType) {
            case NORMAL:
                videoView.setScaleType(ScaleType.FIT_CENTER);
                break;
            case FILL_SCREEN:
                videoView.setScaleType(ScaleType.FIT_XY);
                break;
        }
        videoView.invalidate();
    }

    public final void updateProgress() {
        // Writes the elapsed time and a percentage, multiplying before dividing so long arithmetic
        // keeps precision; for example, 300,000 of 1,200,000 ms gives 25. It reschedules itself
        // every second, even while the duration is 0, until message 0 is removed.
        if (duration > 0) {
            long position = videoView.getCurrentPosition();
            tvCurrent.setText(TimeUtils.formatTime(position));
            sbTime.setProgress((int) ((100 * position) / duration));
        }
        if (handler != null) {
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    public void onTap() {
        // A toolbar translated above 0 means the controls are hidden, so the tap shows them;
        // otherwise it hides them.
        if (toolbarTitle.getTranslationY() < 0.0f) {
            showControls();
        } else {
            hideControls();
        }
    }

    public final void toggleSystemUiFlags() {
        // XOR flips each of the three flags. For example, with fullscreen and hide-navigation set
        // and layout-stable clear, the result clears the first two and sets layout-stable. Sticky
        // immersive is then forced on from KitKat.
        int flags = ((getWindow().getDecorView().getSystemUiVisibility() ^ View.SYSTEM_UI_FLAG_FULLSCREEN) ^ View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) ^ View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first, a playing video asks for confirmation, and in any other
        // case the player exits directly.
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else if (videoView.isPlaying()) {
            confirmExit();
        } else {
            exitPlayer();
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        updateBufferProgress(percent);
    }

    @Override
    public void onCompletion() {
        // When autoPlay is off or no listener is set, playback stays at the end. The play button
        // then reloads from 0 through playVideo, because the state is ENDED.
        if (autoPlay && playlistListener != null) {
            playlistListener.onVideoCompleted();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the system UI flags on the video view for the new orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLandscapeSystemUi();
        } else {
            setPortraitSystemUi();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_exo_player, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Both receivers were registered in initData and must be unregistered before the activity
        // goes away; the player is released after that.
        if (downloadCompleteReceiver != null) {
            unregisterReceiver(downloadCompleteReceiver);
        }
        if (downloadStartedReceiver != null) {
            unregisterReceiver(downloadStartedReceiver);
        }
        releaseVideo();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow goes through onBackPressed, so it gets the same drawer and confirmation
        // handling.
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.settings) {
            showPlayerOptions();
        } else if (id == R.id.episodes) {
            drawer.openDrawer(GravityCompat.END);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // In picture-in-picture the controls stay hidden; on leaving it, the overlay returns and a
        // new hide countdown starts.
        if (isInPictureInPictureMode) {
            hideControls();
            return;
        }
        showOverlay();
        if (handler != null) {
            handler.sendEmptyMessageDelayed(1, hideDelayMs);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The episodes item is made visible only when the episodes list is non-empty, and this
        // method never hides it.
        if (!(menu == null || menu.findItem(R.id.episodes) == null || episodes.size() <= 0)) {
            menu.findItem(R.id.episodes).setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onPrepared() {
        // C.TIME_UNSET means the length is unknown, and then duration keeps its previous value.
        if (videoView.getDuration() != C.TIME_UNSET) {
            duration = videoView.getDuration();
            tvDuration.setText(TimeUtils.formatTime(duration));
        }
        // The controls and bars are hidden and the title is refreshed, since episodeIndex may have
        // changed for the new source.
        hideControls();
        hideSystemBars();
        updateTitle();
        if (duration > 0) {
            long skipTime = 1;
            // The resume position is used only when it lies between 1 and duration − 1. With a
            // duration of 1,200,000 ms, 600,000 seeks there, while 0 or 1,200,000 starts from the
            // beginning.
            if (skipTime <= resumePosition && duration - skipTime >= resumePosition) {
                videoView.seekTo(resumePosition);
            }
        }
        videoView.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the request made in startDownload. A denial or an empty result array only
        // shows a toast.
        if (requestCode == 1) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                AppUtils.showToastResource(this, R.string.grant_permission);
            } else {
                startDownloadTask();
            }
        }
    }

    @Override
    public void onStart() {
        // Resumes only if onStop paused a playing video, then clears the flag so a later start
        // does not resume again.
        if (resumeOnStart) {
            videoView.start();
            resumeOnStart = false;
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // Pauses playback when the activity stops and remembers that it was playing.
        if (videoView.isPlaying()) {
            resumeOnStart = true;
            videoView.pause();
        }
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the immersive flags whenever focus returns, for example after a dialog closes.
        if (hasFocus) {
            setImmersiveFlags();
        }
    }

    @OnClick(R.id.ibPlay)
    public void playVideo() {
        try {
            // A playing video pauses. After IDLE or ENDED the current link reloads from 0. Any
            // other state resumes where the player stands.
            if (videoView.isPlaying()) {
                videoView.pause();
            } else if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED) {
                playUrl(qualityLinks.get(currentQuality), 0);
            } else {
                videoView.start();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onGestureEnd() {
        // Hides the seek label that onSeekChanged showed during the gesture.
        time_seek.setVisibility(View.GONE);
    }

    @OnClick(R.id.ibRewind10)
    public void rewind10Second() {
        try {
            // Moves back 10 s, clamped at 0; for example, 4,000 ms seeks to 0.
            long currentProgress = videoView.getCurrentPosition() - 10000;
            if (currentProgress <= 0) {
                currentProgress = 0;
            }
            videoView.seekTo(currentProgress);
        } catch (Exception ignored) {
        }
    }

    @OnClick(R.id.btnFullScreen)
    public void showFullScreen() {
        try {
            // Toggles between landscape and portrait, persists the choice as "key_fullscreen" for
            // initData to read on the next launch, and shows the extra landscape buttons only in
            // landscape.
            if (screenMode == ScreenOrientation.LANDSCAPE) {
                screenMode = ScreenOrientation.PORTRAIT;
                btnFullScreen.setImageResource(R.drawable.fullscreen_btn);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                prefsEditor.putBoolean("key_fullscreen", false);
                prefsEditor.apply();
                tvNextEpisode.setVisibility(View.GONE);
                tvListEpisode.setVisibility(View.GONE);
                tvQuality.setVisibility(View.GONE);
                tvSmallScreen.setVisibility(View.GONE);
                return;
            }
            screenMode = ScreenOrientation.LANDSCAPE;
            btnFullScreen.setImageResource(R.drawable.exit_fullscreen);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            prefsEditor.putBoolean("key_fullscreen", true);
            prefsEditor.apply();
            tvNextEpisode.setVisibility(View.VISIBLE);
            tvListEpisode.setVisibility(View.VISIBLE);
            tvQuality.setVisibility(View.VISIBLE);
            tvSmallScreen.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {
        }
    }

    @OnClick(R.id.btnNextVideo)
    public void showNextVideo() {
        // Does nothing until a fragment sets the playlist listener.
        if (playlistListener != null) {
            playlistListener.playNextEpisode();
        }
    }

    @OnClick(R.id.btnPlaylist)
    public void showPlaylist() {
        drawer.openDrawer(GravityCompat.END);
    }

    @OnClick(R.id.btnQuality)
    public void showQuality() {
        showQualityDialog();
    }

    @OnClick(R.id.btnScreenSmall)
    public void showSmallScreen() {
        enterPip();
    }

    @Override
    public void preSetup() {
        // requestWindowFeature must come before the content view is set, so this runs before the
        // layout is attached.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void setupViews() {
        // Binding comes first, because every @BindView field below and in initData depends on it.
        ButterKnife.bind(this);
        AppConfig.configure(true);
        // prefs must exist here, because initData reads the fullscreen flag from it.
        prefs = getSharedPreferences("Anime 247 TV", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        AdUtils.showAd(this, lnAdsBanner);
        InterstitialAdManager.getInstance(this).loadInterstitialAd();
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        // The episode and link come from the launch intent; a missing "video" extra leaves
        // currentEpisode null.
        currentEpisode = (Movie) getIntent().getSerializableExtra("video");
        episodeLink = getIntent().getStringExtra("link");
        // The handler and every collection are created before the setup calls below, because those
        // calls and the callbacks rely on them.
        handler = new PlayerHandler(new WeakReference<>(this));
        qualityLinks = new LinkedHashMap<>();
        historyDb = new AnimeDatabase(this);
        seasons = new ArrayList<>();
        episodes = new ArrayList<>();
        vgEpisodes = new ArrayList<>();
        triedLinks = new ArrayList<>();
        if (prefs.getBoolean("key_fullscreen", false)) {
            screenMode = ScreenOrientation.LANDSCAPE;
        } else {
            screenMode = ScreenOrientation.PORTRAIT;
        }
        try {
            // Applies the persisted orientation choice, with the same views and icons as
            // showFullScreen.
            if (screenMode == ScreenOrientation.LANDSCAPE) {
                btnFullScreen.setImageResource(R.drawable.exit_fullscreen);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                tvNextEpisode.setVisibility(View.VISIBLE);
                tvListEpisode.setVisibility(View.VISIBLE);
                tvQuality.setVisibility(View.VISIBLE);
                tvSmallScreen.setVisibility(View.VISIBLE);
            } else {
                btnFullScreen.setImageResource(R.drawable.fullscreen_btn);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                tvNextEpisode.setVisibility(View.GONE);
                tvListEpisode.setVisibility(View.GONE);
                tvQuality.setVisibility(View.GONE);
                tvSmallScreen.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
        // The small-screen button appears only where picture-in-picture is supported.
        btnScreenSmall.setVisibility(isPipSupported() ? View.VISIBLE : View.GONE);
        setupFullscreenUi();
        initPip();
        updateOrientation();
        adjustHideDelay();
        setupToolbar();
        setupVideoListeners();
        setupGestures();
        setupSeekBar();
        // These receivers pair with the unregister calls in onDestroy.
        registerDownloadReceivers();
        loadEpisodeFragment();
    }

    public void setEpisodes(ArrayList<VideoRecord> episodes) {
        this.episodes = episodes;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exo_media_player;
    }

    @Override
    public void onVolumeChanged(int percent) {
        // Shows the volume icon and percentage; the touch listener hides the label on ACTION_UP.
        infoSwipe.setVisibility(View.VISIBLE);
        infoSwipe.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_volume_up_white_96dp), null, null, null);
        infoSwipe.setText(String.valueOf(percent));
    }

    public void setPlaylistListener(PlaybackListener playlistListener) {
        this.playlistListener = playlistListener;
    }

    @Override
    public void onBrightnessChanged(int percent) {
        // Same label as the volume callback, with the brightness icon.
        infoSwipe.setVisibility(View.VISIBLE);
        infoSwipe.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_brightness_high_white_96dp), null, null, null);
        infoSwipe.setText(String.valueOf(percent));
    }

    public void setVgEpisodes(ArrayList<Movie> vgEpisodes) {
        this.vgEpisodes = vgEpisodes;
    }

    public void setSeasons(ArrayList<SeriesInfo> seasons) {
        this.seasons = seasons;
    }

    @Override
    public void onSeekChanged(long duration, int progress) {
        // Shows the seek target and, in parentheses, the total length; onGestureEnd hides it.
        time_seek.setVisibility(View.VISIBLE);
        String text = TimeUtils.formatSeekTime(progress);
        time_seek.setText(text + "(" + TimeUtils.formatSeekTime(duration) + ")");
    }

    public void playUrl(String url, long rememberPosition) {
        try {
            // An empty URL goes straight to the dead-link dialog.
            if (AppUtils.isEmpty(url)) {
                showLinkDeadDialog();
                return;
            }
            // Stored for onPrepared, which seeks here once the new source is prepared.
            resumePosition = rememberPosition;
            AppUtils.logError("URL: " + url);
            // The reset drops the previous source before the new URI is set.
            videoView.reset();
            // The URL string is also the override, so buildMediaSource picks the stream type from
            // its ending. Any exception, including an unsupported type, opens the dead-link
            // dialog.
            videoView.setVideoURI(Uri.parse(url), buildMediaSource(Uri.parse(url), url));
            videoView.requestFocus();
        } catch (Exception e) {
            showLinkDeadDialog();
        }
    }

    public void loadQualities(LinkedHashMap<String, String> qualities, long rememberPosition) {
        try {
            // The caller's map becomes qualityLinks itself, not a copy. A default quality is
            // chosen and played, and exceptions are dropped silently.
            qualityLinks = qualities;
            selectDefaultQuality();
            playUrl(qualityLinks.get(currentQuality), rememberPosition);
        } catch (Exception ignored) {
        }
    }

    public final MediaSource buildMediaSource(Uri uri, String overrideExtension) {
        // A new factory is built on each call with a random user agent, 8-second connect and read
        // timeouts, and cross-protocol redirects allowed.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, null, new DefaultHttpDataSourceFactory(UserAgentProvider.instance.randomUA(true), null, 8000, 8000, true));
        int type;
        if (TextUtils.isEmpty(overrideExtension)) {
            type = Util.inferContentType(uri);
        } else {
            // Prefixing "." lets inferContentType inspect the URL's ending; for example, a URL
            // ending ".m3u8" gives HLS and one ending ".mpd" gives DASH.
            type = Util.inferContentType("." + overrideExtension);
        }
        AppUtils.logError("type_media: " + type);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            // The remaining value 3 plays as a progressive file. Any other value throws, and
            // playUrl catches that.
            case 3:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    public void setPlaybackSpeed(float speed) {
        // Changes the speed on the player; showSpeedDialog is the caller.
        videoView.setPlaybackSpeed(speed);
        videoView.invalidate();
    }

    // what 0 refreshes the progress, what 1 hides the controls.
    public static final class PlayerHandler extends Handler {
        /**
         * The activity is held weakly, so queued messages do not keep it reachable; once it is
         * cleared, messages are ignored.
         */
        public final WeakReference<PlayerActivity> activityRef;

        public PlayerHandler(WeakReference<PlayerActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void handleMessage(Message msg) {
            AppUtils.logError("handleMessage: " + msg);
            if (msg.what == 0 && activityRef.get() != null) {
                PlayerActivity playerActivity = activityRef.get();
                // The reference is read a second time, so this null check guards the value
                // actually used.
                if (playerActivity != null) {
                    playerActivity.updateProgress();
                }
            } else if (msg.what == 1 && activityRef.get() != null) {
                PlayerActivity playerActivity = activityRef.get();
                if (playerActivity != null) {
                    playerActivity.hideSystemBars();
                    playerActivity.hideControls();
                }
            }
        }
    }

    public class PlaybackEventListener implements AnalyticsListener {

        @Override
        public void onPlaybackParametersChanged(EventTime eventTime, PlaybackParameters playbackParameters) {
            AppUtils.logError("onPlaybackParametersChanged: " + eventTime.totalBufferedDurationMs);
        }

        @Override
        public void onPlayerError(EventTime eventTime, ExoPlaybackException error) {
            AppUtils.logError("onPlayerError: " + error.getMessage());
            // Sends every player error to the quality fallback.
            PlayerActivity.onPlaybackError(PlayerActivity.this);
        }

        @Override
        public void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int stateCode) {
            AppUtils.logError("STATE: " + stateCode);
            // Stored so playVideo can tell a finished or idle player from a paused one.
            playbackState = stateCode;
            if (stateCode == Player.STATE_BUFFERING) {
                // During buffering the spinner shows and the play button is disabled.
                pbPlayer.setVisibility(View.VISIBLE);
                ibPlay.setImageResource(R.drawable.play_btn);
                ibPlay.setVisibility(View.INVISIBLE);
                ibPlay.setEnabled(false);
            } else if (stateCode == Player.STATE_READY) {
                pbPlayer.setVisibility(View.GONE);
                ibPlay.setVisibility(View.VISIBLE);
                ibPlay.setEnabled(true);
                // READY while playing shows the pause icon and starts the progress loop; READY
                // while paused stops the loop.
                if (playWhenReady) {
                    ibPlay.setImageResource(R.drawable.pause_btn);
                    handler.sendEmptyMessage(0);
                } else {
                    ibPlay.setImageResource(R.drawable.play_btn);
                    handler.removeMessages(0);
                }
            } else if (stateCode == Player.STATE_IDLE) {
                // IDLE and ENDED restore an enabled play button, so a tap reloads the link through
                // playVideo.
                pbPlayer.setVisibility(View.GONE);
                ibPlay.setImageResource(R.drawable.play_btn);
                ibPlay.setVisibility(View.VISIBLE);
                ibPlay.setEnabled(true);
            } else if (stateCode == Player.STATE_ENDED) {
                pbPlayer.setVisibility(View.GONE);
                ibPlay.setImageResource(R.drawable.play_btn);
                ibPlay.setVisibility(View.VISIBLE);
                ibPlay.setEnabled(true);
            }
        }

        @Override
        public void onRenderedFirstFrame(EventTime eventTime, Object output, long renderTimeMs) {
            // The first rendered frame also clears the spinner and enables the play button.
            pbPlayer.setVisibility(View.GONE);
            ibPlay.setVisibility(View.VISIBLE);
            ibPlay.setEnabled(true);
        }

        @Override
        public void onTimelineChanged(EventTime eventTime, int reason) {
            AppUtils.logError("realtimeMs: " + eventTime.realtimeMs);
            // realtimeMs is divided by 100, so 50,000 gives 500. This replaces the duration, the
            // view's duration and the label only when the stored duration equals C.TIME_UNSET.
            long realTimeMs = eventTime.realtimeMs / 100;
            if (PlayerActivity.getDuration(PlayerActivity.this) == C.TIME_UNSET) {
                setDuration(PlayerActivity.this, realTimeMs);
                videoView.overrideDuration(getDuration(PlayerActivity.this));
                tvDuration.setText(TimeUtils.formatTime(getDuration(PlayerActivity.this)));
            }
        }
    }
}
