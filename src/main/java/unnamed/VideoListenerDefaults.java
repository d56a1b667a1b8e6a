package unnamed;

import com.google.android.exoplayer2.video.VideoListener;

public final class VideoListenerDefaults {
    public static void onRenderedFirstFrame(VideoListener videoListener) {
    }

    public static void onSurfaceSizeChanged(VideoListener videoListener, int n, int n2) {
    }

    public static void onVideoSizeChanged(VideoListener videoListener, int n, int n2, int n3, float f) {
    }
}
