// Stand-in for ExoMedia's VideoView (a renderer; the library is not served): a plain view that keeps the player's
// state (source, position, duration, speed, scale) and reports through the listeners the way the player does. It
// opens the source's URL on a worker thread: a 2xx reply (or an existing local file) prepares it, with the duration
// from the reply's X-Content-Duration header (seconds) or unknown; anything else reports a source error to the
// analytics listener. While playing, the position follows the clock at the playback speed, and the end calls
// onCompletion. It decodes and draws nothing.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnBufferUpdateListener;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable endOfVideo = this::onEnd;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnBufferUpdateListener bufferListener;
    private AnalyticsListener analyticsListener;
    private Uri uri;
    private long duration = C.TIME_UNSET;
    private long overriddenDuration = -1;
    private long basePosition;
    private long baseClock;
    private float speed = 1f;
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private boolean prepared;
    private boolean playWhenReady;
    private boolean playing;
    private int generation;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnBufferUpdateListener(OnBufferUpdateListener listener) {
        bufferListener = listener;
    }

    public void setAnalyticsListener(AnalyticsListener listener) {
        analyticsListener = listener;
    }

    /**
     * The mediaSource argument is ignored here, while ExoMedia plays a given MediaSource in place
     * of the Uri.
     */
    public void setVideoURI(Uri uri, MediaSource mediaSource) {
        reset();
        this.uri = uri;
        final int gen = generation;
        reportState(Player.STATE_BUFFERING);
        new Thread(() -> {
            long length = C.TIME_UNSET;
            IOException error = null;
            try {
                length = open(uri);
            } catch (IOException e) {
                error = e;
            }
            final long found = length;
            final IOException failure = error;
            main.post(() -> {
                if (gen == generation) {
                    if (failure == null) {
                        onReady(found);
                    } else {
                        onError(failure);
                    }
                }
            });
        }, "video-view-open").start();
    }

    /**
     * A single HTTP request with 8-second timeouts stands in for loading, while ExoMedia streams
     * and decodes the media through ExoPlayer.
     */
    private static long open(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || scheme.equals("file")) {
            if (!new File(uri.getPath()).exists()) {
                throw new IOException("no file " + uri);
            }
            return C.TIME_UNSET;
        }
        HttpURLConnection c = (HttpURLConnection) new URL(uri.toString()).openConnection();
        c.setConnectTimeout(8000);
        c.setReadTimeout(8000);
        try {
            int code = c.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("Response code: " + code);
            }
            String seconds = c.getHeaderField("X-Content-Duration");
            return seconds == null ? C.TIME_UNSET : (long) (Double.parseDouble(seconds) * 1000);
        } catch (NumberFormatException e) {
            return C.TIME_UNSET;
        } finally {
            c.disconnect();
        }
    }

    private void onReady(long length) {
        prepared = true;
        duration = length;
        reportState(Player.STATE_READY);
        if (analyticsListener != null) {
            analyticsListener.onTimelineChanged(eventTime(), Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE);
        }
        if (bufferListener != null) {
            // Reports 100 percent once, on preparing, while ExoMedia reports the buffered share
            // again and again as it loads.
            bufferListener.onBufferingUpdate(100);
        }
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
        if (playWhenReady && !playing) {
            start();
        }
    }

    private void onError(IOException e) {
        prepared = false;
        playing = false;
        if (analyticsListener != null) {
            analyticsListener.onPlayerError(eventTime(), ExoPlaybackException.createForSource(e));
        }
        reportState(Player.STATE_IDLE);
    }

    private void onEnd() {
        basePosition = getDuration();
        playing = false;
        playWhenReady = false;
        reportState(Player.STATE_ENDED);
        if (completionListener != null) {
            completionListener.onCompletion();
        }
    }

    private void reportState(int state) {
        if (analyticsListener != null) {
            analyticsListener.onPlayerStateChanged(eventTime(), playWhenReady, state);
        }
    }

    private AnalyticsListener.EventTime eventTime() {
        long position = getCurrentPosition();
        return new AnalyticsListener.EventTime(SystemClock.elapsedRealtime(), Timeline.EMPTY, 0, null, position,
                Timeline.EMPTY, 0, null, position, 0);
    }

    private void scheduleEnd() {
        main.removeCallbacks(endOfVideo);
        long length = getDuration();
        if (playing && length > 0) {
            main.postDelayed(endOfVideo, (long) (Math.max(0, length - getCurrentPosition()) / speed));
        }
    }

    public void start() {
        playWhenReady = true;
        if (prepared && !playing) {
            baseClock = SystemClock.uptimeMillis();
            playing = true;
            reportState(Player.STATE_READY);
            scheduleEnd();
        }
    }

    public void pause() {
        if (playing) {
            basePosition = getCurrentPosition();
            playing = false;
        }
        playWhenReady = false;
        main.removeCallbacks(endOfVideo);
        if (prepared) {
            reportState(Player.STATE_READY);
        }
    }

    /** Stops and drops the loaded source; a later start needs a new setVideoURI. */
    public void stopPlayback() {
        generation++;
        main.removeCallbacks(endOfVideo);
        playing = false;
        playWhenReady = false;
        prepared = false;
        reportState(Player.STATE_IDLE);
    }

    public void reset() {
        stopPlayback();
        uri = null;
        basePosition = 0;
        duration = C.TIME_UNSET;
        overriddenDuration = -1;
    }

    /**
     * Only stops playback here, while ExoMedia's release also frees the underlying player and its
     * resources.
     */
    public void release() {
        stopPlayback();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(long milliSeconds) {
        long length = getDuration();
        basePosition = Math.max(0, length > 0 ? Math.min(milliSeconds, length) : milliSeconds);
        baseClock = SystemClock.uptimeMillis();
        scheduleEnd();
    }

    public long getCurrentPosition() {
        if (!playing) {
            return basePosition;
        }
        long position = basePosition + (long) ((SystemClock.uptimeMillis() - baseClock) * speed);
        long length = getDuration();
        return length > 0 ? Math.min(position, length) : position;
    }

    public long getDuration() {
        return overriddenDuration >= 0 ? overriddenDuration : duration;
    }

    public void overrideDuration(long duration) {
        overriddenDuration = duration;
        scheduleEnd();
    }

    /**
     * Always returns true, while ExoMedia returns whether the player took the new speed.
     */
    public boolean setPlaybackSpeed(float speed) {
        basePosition = getCurrentPosition();
        baseClock = SystemClock.uptimeMillis();
        this.speed = speed;
        scheduleEnd();
        if (analyticsListener != null) {
            analyticsListener.onPlaybackParametersChanged(eventTime(), new PlaybackParameters(speed));
        }
        return true;
    }

    public float getPlaybackSpeed() {
        return speed;
    }

    /**
     * Only stored and never drawn, while ExoMedia rescales the video surface to the chosen type.
     */
    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }
}
