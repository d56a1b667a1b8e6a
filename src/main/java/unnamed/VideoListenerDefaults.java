/*
 * Empty static hooks matching three VideoListener callbacks; each ignores its arguments and does
 * nothing, so callers can use them as no-op defaults.
 */
package unnamed;

import com.google.android.exoplayer2.video.VideoListener;

public final class VideoListenerDefaults {
    public static void onRenderedFirstFrame(VideoListener videoListener) {
    }

    public static void onSurfaceSizeChanged(VideoListener videoListener, int width, int height) {
    }

    public static void onVideoSizeChanged(VideoListener videoListener, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }
}
