/*
 * Plays a local video file with custom controls and keeps a seek bar and time label in step with
 * playback. initData builds a media source from the file path and sets it on the VideoView.
 * onPrepared then hides the spinner, starts playback and begins the once-a-second progressUpdater
 * on the main-thread handler. Every pause, completion and destroy path removes the updater, and
 * every start path removes it before posting, so at most one update loop runs. Picture-in-picture
 * hides the controls, and onPause keeps playing only while in that mode.
 */
package com.garnefen.animetv.watching;

import android.app.PictureInPictureParams;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Rational;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.garnefen.animetv.activities.BaseActivity;
import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.File;

import unnamed.AppUtils;
import unnamed.Movie;
import unnamed.ScreenOrientation;
import unnamed.TimeUtils;
import unnamed.UserAgentProvider;

/**
 * Plays a downloaded video (extra "video", a Movie whose local path or link is the file) with play/pause,
 * ±10 s, a seek bar, an orientation toggle and picture-in-picture. The click handlers are wired by its _ViewBinding.
 */
public class OfflinePlayerActivity extends BaseActivity implements OnPreparedListener, OnCompletionListener {

    public VideoView videoView;
    public ProgressBar pbPlayer;
    public ImageButton ibPlay;
    public ImageButton ibForward10;
    public ImageButton ibRewind10;
    public ImageButton ibScreenOrientation;
    public ImageButton ibSmallScreen;
    public FontTextView tvDuration;
    public FontTextView tvCurrent;
    public SeekBar sbTime;
    public Toolbar toolbarTitle;
    public LinearLayout bottomControl;
    public DrawerLayout drawer;
    public FontTextView infoSwipe;
    public FontTextView time_seek;

    public Movie video;
    /**
     * Starts as PORTRAIT and is flipped only by selectScreenOrientation.
     */
    public ScreenOrientation screenMode = ScreenOrientation.PORTRAIT;
    /**
     * Bound to the main looper, so the updater touches views on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Moves the time label and the seek bar with the playback position once a second.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            long position = videoView.getCurrentPosition();
            long duration = videoView.getDuration();
            tvCurrent.setText(TimeUtils.formatTime(position));
            if (duration > 0) {
                // Progress is a percentage: at 30000 ms of 120000 ms the bar is set to 25. The
                // duration check skips the division while the length is unknown or zero.
                sbTime.setProgress((int) (position * 100 / duration));
            }
            // Re-posting itself makes this a loop, which stops only when a caller removes it from
            // the handler.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_offline_player;
    }

    @Override
    public void preSetup() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void setupViews() {
        // Read here rather than in initData so the toolbar title can be set now. A missing extra
        // leaves the title unset, and initData then closes the screen.
        video = (Movie) getIntent().getSerializableExtra("video");
        toolbarTitle.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbarTitle.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        if (video != null) {
            toolbarTitle.setTitle(video.getName());
        }
    }

    @Override
    public void initListeners() {
        toolbarTitle.setNavigationOnClickListener(v -> finish());
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        sbTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                long duration = videoView.getDuration();
                // fromUser filters out the updater's own setProgress calls, which would otherwise
                // seek the video every second. Example: progress 50 on a 120000 ms video seeks to
                // 60000 ms.
                if (fromUser && duration > 0) {
                    videoView.seekTo(progress * duration / 100);
                    tvCurrent.setText(TimeUtils.formatTime(progress * duration / 100));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void initData() {
        if (video == null) {
            finish();
            return;
        }
        // A blank local path falls back to the link, which Uri.fromFile below still treats as a
        // file path.
        String path = AppUtils.isEmpty(video.getPathLocal()) ? video.getLink() : video.getPathLocal();
        Uri uri = Uri.fromFile(new File(path));
        pbPlayer.setVisibility(View.VISIBLE);
        // The spinner stays visible until onPrepared hides it.
        videoView.setVideoURI(uri, new ProgressiveMediaSource.Factory(
                new DefaultDataSourceFactory(this, UserAgentProvider.instance.randomUA(true))).createMediaSource(uri));
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
    }

    @Override
    public void onPrepared() {
        pbPlayer.setVisibility(View.GONE);
        tvDuration.setText(TimeUtils.formatTime(videoView.getDuration()));
        // Playback starts as soon as the file is ready, without a user tap.
        videoView.start();
        ibPlay.setImageResource(R.drawable.pause_btn);
        // Removing the updater before posting keeps a second prepare from starting a second update
        // loop.
        handler.removeCallbacks(progressUpdater);
        handler.post(progressUpdater);
    }

    @Override
    public void onCompletion() {
        handler.removeCallbacks(progressUpdater);
        ibPlay.setImageResource(R.drawable.play_btn);
        // Sets the bar to full so it does not rest at the last one-second reading.
        sbTime.setProgress(100);
    }

    /**
     * Toggles on the player's current state, so the play button and onPause share one code path.
     * The icon always shows the action the next tap will take.
     */
    public void playVideo() {
        if (videoView.isPlaying()) {
            videoView.pause();
            handler.removeCallbacks(progressUpdater);
            ibPlay.setImageResource(R.drawable.play_btn);
        } else {
            videoView.start();
            handler.removeCallbacks(progressUpdater);
            handler.post(progressUpdater);
            ibPlay.setImageResource(R.drawable.pause_btn);
        }
    }

    public void forward10Second() {
        long position = videoView.getCurrentPosition() + 10000;
        long duration = videoView.getDuration();
        // Clamps only when the duration is known: at 115000 ms of 120000 ms, the target 125000
        // becomes 120000. With no duration, the raw target is used.
        if (duration > 0 && position >= duration) {
            position = duration;
        }
        videoView.seekTo(position);
        tvCurrent.setText(TimeUtils.formatTime(position));
    }

    public void rewind10Second() {
        // Never seeks below zero: from 4000 ms the target is 0, not -6000.
        long position = Math.max(0, videoView.getCurrentPosition() - 10000);
        videoView.seekTo(position);
        tvCurrent.setText(TimeUtils.formatTime(position));
    }

    public void selectScreenOrientation() {
        if (screenMode == ScreenOrientation.LANDSCAPE) {
            screenMode = ScreenOrientation.PORTRAIT;
            ibScreenOrientation.setImageResource(R.drawable.fullscreen_btn);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            screenMode = ScreenOrientation.LANDSCAPE;
            ibScreenOrientation.setImageResource(R.drawable.exit_fullscreen);
            // SENSOR_LANDSCAPE lets the sensor choose either landscape direction.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    public void showSmallScreen() {
        // Picture-in-picture needs API 26 and the device feature; otherwise the tap does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            enterPictureInPictureMode(new PictureInPictureParams.Builder()
                    .setAspectRatio(new Rational(16, 9)).build());
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // The controls are hidden in the small window and made visible again when it closes.
        int controls = isInPictureInPictureMode ? View.GONE : View.VISIBLE;
        toolbarTitle.setVisibility(controls);
        bottomControl.setVisibility(controls);
        ibPlay.setVisibility(controls);
        ibForward10.setVisibility(controls);
        ibRewind10.setVisibility(controls);
    }

    @Override
    public void onPause() {
        super.onPause();
        // isInPictureInPictureMode exists from API 24, hence the version check. In that mode the
        // activity is paused while still visible and playback continues. Outside it, a playing
        // video is paused through playVideo, which also stops the updater and swaps the icon.
        if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInPictureInPictureMode()) && videoView.isPlaying()) {
            playVideo();
        }
    }

    @Override
    public void onDestroy() {
        // The updater is removed first, so no queued run queries the player after release.
        handler.removeCallbacks(progressUpdater);
        if (videoView != null) {
            videoView.release();
        }
        super.onDestroy();
    }
}
