/*
 * Turns drags on a video view into brightness, volume or seek changes and taps into callbacks.
 * handleTouchEvent must see every touch event: it applies a pending seek on release, then passes
 * the event to the GestureDetector, which calls onScroll and onSingleTapUp. At the start of each
 * drag, onScroll snapshots the current volume and brightness and picks a mode from the drag's
 * shape and its starting x. Later scroll events of that drag go to the same handler, and results
 * go out through GestureActions.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.devbrackets.android.exomedia.ui.widget.VideoView;

public class VideoGestureListener implements GestureDetector.OnGestureListener {

    public enum GestureMode {
        CHANGE_BRIGHTNESS,
        CHANGE_VOLUME,
        SEEK,
        NONE;

        public final void onSeek(long seek) {

        }
    }

    /**
     * Lowered to maxVolume by handleVolumeChange whenever the stream allows fewer steps.
     */
    public int volumeStep = 15;

    public Context context;
    public VideoView videoView;
    public GestureActions callback;

    public GestureDetector gestureDetector;
    public GestureMode gestureMode;

    /**
     * -1 never equals a touch coordinate, so the first scroll always counts as a new drag.
     */
    public float lastTouchX = -1f, lastTouchY = -1f;
    /**
     * onScroll compares these codes only for equality; with the defaults (scrollRegion is 0)
     * vertical drags map to scrollRegion or leftRegion and horizontal drags to the other two.
     */
    public int leftRegion = 1;
    public int bottomRegion = 3;
    public int topRegion = 2;
    public int scrollRegion;
    public float startBrightness;
    public int startVolume, maxVolume;

    /**
     * Set when seek mode starts and cleared on release, after the seek is applied.
     */
    public boolean isSeeking;
    public long seekStartPosition;
    public int seekDelta;
    public AudioManager audioManager;
    public WindowManager.LayoutParams windowParams;

    public VideoGestureListener(Context context, VideoView videoView, GestureActions onActions) {
        this.context = context;
        this.videoView = videoView;
        this.callback = onActions;

        // The detector reports back to this object's callbacks.
        gestureDetector = new GestureDetector(context, this);

        Object service = context.getSystemService(Context.AUDIO_SERVICE);
        if (service != null) {
            audioManager = (AudioManager) service;
            // context must be an Activity; windowParams refers to the window's attributes object,
            // which the brightness handler edits and reapplies.
            windowParams = ((Activity) context).getWindow().getAttributes();

            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * Returns whatever the GestureDetector returns for the event.
     */
    public final boolean handleTouchEvent(MotionEvent event) {
        // On release, apply the pending seek
        if (event.getAction() == MotionEvent.ACTION_UP && isSeeking) {
            // The same capped position the drag showed.
            videoView.seekTo(Math.max(0, Math.min(seekStartPosition + seekDelta, videoView.getDuration())));
            isSeeking = false;

            // Clearing the mode makes the next drag choose its mode again.
            resetGestureMode();

            callback.onGestureEnd();
        }

        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Processes the seek gesture and notifies the listeners to update the UI
     *
     * @param startX The starting x coordinate of the movement
     * @param endX   The ending x coordinate of the movement
     */
    public final void handleSeek(float startX, float endX) {
        // 20 px of horizontal drag per second of seek. The cast truncates before the multiply, so
        // 50 px gives 2.5, then 2, then 2000 ms, and -30 px gives -1000 ms.
        float movementPercent = ((endX - startX) / 20f);
        int seekTime = (int) movementPercent * 1000;

        if (gestureMode != null) {
            gestureMode.onSeek(seekTime);

            // Stored so the release in handleTouchEvent seeks by the same delta.
            seekDelta = seekTime;

            long calculatedPosition = seekStartPosition + seekDelta;
            // Capped at the duration and at the start.
            calculatedPosition = calculatedPosition > videoView.getDuration() ? videoView.getDuration() : calculatedPosition;
            calculatedPosition = calculatedPosition < 0 ? 0 : calculatedPosition;

            // The listener gets the clamped position but the raw delta, which can reach past
            // either end.
            callback.onSeekChanged(calculatedPosition, seekDelta);
        }
    }

    /**
     * Processes the change in volume when scrolling up/down on the right of the video view
     *
     * @param startY The starting y coordinate of the movement
     * @param endY   The ending y coordinate of hte movement
     */
    public final void handleVolumeChange(float startY, float endY) {
        // Example: maxVolume 15 with step 15 gives range 1; maxVolume 30 gives range 2; maxVolume
        // 10 lowers the step to 10, giving range 1.
        volumeStep = maxVolume < volumeStep ? maxVolume : volumeStep;
        int range = maxVolume / volumeStep;
        // Starts from the volume read at the drag's start, so each call sets an absolute level for
        // the whole drag instead of adding to the last one.
        int volume = startVolume;
        if (endY < startY) {
            // Upward drags raise the volume by range per 30 px. Example: range 2 and a 45 px drag
            // add (int)(1.5 * 2) = 3.
            volume += (int) (((startY - endY) / 30) * range);
        } else {
            volume -= (int) (((endY - startY) / 30) * range);
        }

        if (volume < 0) {
            volume = 0;
        }
        if (volume > maxVolume) {
            volume = maxVolume;
        }

        // FLAG_SHOW_UI also shows the system volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
        // The reported value is in steps: with maxVolume 30, range 2 and volume 20 the listener
        // gets 10.
        callback.onVolumeChanged(volume / range);
    }

    /**
     * Processes the change in brightness when scrolling up/down on the left of the video view
     *
     * @param startY The starting y coordinate of hte movement
     * @param endY   The ending y coordinate of hte movement
     */
    public final void handleBrightnessChange(float startY, float endY) {
        // Works in percent from the brightness read at drag start; 6 px of upward drag adds one
        // percent. Example: start 0.5 and a 60 px upward drag give 50 + 10 = 60, applied as 0.6.
        int brightness = (int) (100 * startBrightness);
        brightness += (int) ((startY - endY) / 6);
        if (brightness < 0) {
            brightness = 0;
        }
        if (brightness > 100) {
            brightness = 100;
        }
        // Only this window's brightness changes; the system setting is not written.
        windowParams.screenBrightness = brightness / 100f;
        ((Activity) context).getWindow().setAttributes(windowParams);
        callback.onBrightnessChanged(brightness);
    }

    /**
     * Resets the gesture mode
     */
    public final void resetGestureMode() {
        gestureMode = GestureMode.NONE;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // e1 is the down event of the current drag, so new coordinates mean a new drag began.
        if (lastTouchX != e1.getX() || lastTouchY != e1.getY()) {
            lastTouchX = e1.getX();
            lastTouchY = e1.getY();

            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            startBrightness = windowParams.screenBrightness;

            // A negative screenBrightness means the window follows the system setting, so the
            // setting's 0 to 255 value is scaled to 0 to 1 instead.
            if (startBrightness < 0) {
                startBrightness = Settings.System.getInt(context.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS, 0) / 255f;
            }

            gestureMode = GestureMode.NONE;
        }

        float start = e1.getX();
        float end = e2.getX();
        float startY = e1.getY();
        float endY = e2.getY();

        if (gestureMode == GestureMode.NONE) {
            int region;
            // The drag counts as vertical when it moved less in x than in y.
            if (Math.abs(end - start) < Math.abs(endY - startY)) {
                region = (end > start ? scrollRegion : leftRegion);
            } else {
                region = (endY > startY ? bottomRegion : topRegion);
            }

            if (region == scrollRegion || region == leftRegion) {
                // Vertical drags starting on the right half of the screen width adjust volume; the
                // left half adjusts brightness.
                if (start > DisplayUtils.getScreenWidth(context) / 2) {
                    gestureMode = GestureMode.CHANGE_VOLUME;
                    handleVolumeChange(startY, endY);
                } else {
                    gestureMode = GestureMode.CHANGE_BRIGHTNESS;
                    handleBrightnessChange(startY, endY);
                }
            } else {
                // While paused, no mode is set, so each scroll event re-evaluates until the video
                // plays or the drag turns vertical.
                if (videoView.isPlaying()) {
                    gestureMode = GestureMode.SEEK;
                    isSeeking = true;
                    // Captured once, so every later handleSeek measures from the same base.
                    seekStartPosition = videoView.getCurrentPosition();
                    handleSeek(start, end);
                }
            }
        } else if (gestureMode == GestureMode.CHANGE_BRIGHTNESS) {
            handleBrightnessChange(startY, endY);
        } else if (gestureMode == GestureMode.CHANGE_VOLUME) {
            handleVolumeChange(startY, endY);
        } else if (gestureMode == GestureMode.SEEK) {
            handleSeek(start, end);
        }

        // Always false, for every mode.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        callback.onTap();

        return false;
    }

    /**
     * Receives brightness as 0 to 100 percent, volume in steps, and seek as a position plus a
     * delta in milliseconds.
     */
    public interface GestureActions {

        void onBrightnessChanged(int brightness);

        void onSeekChanged(long position, int delta);

        void onVolumeChanged(int volume);

        void onTap();

        void onGestureEnd();
    }
}
