package unnamed;

import com.google.android.exoplayer2.drm.DefaultDrmSessionEventListener;

/**
 * Default bodies for the DRM session acquired and released callbacks; both do nothing.
 */
public final class DrmSessionListenerDefaults {
    public static void $default$onDrmSessionAcquired(DefaultDrmSessionEventListener defaultDrmSessionEventListener) {
    }

    public static void $default$onDrmSessionReleased(DefaultDrmSessionEventListener defaultDrmSessionEventListener) {
    }
}
