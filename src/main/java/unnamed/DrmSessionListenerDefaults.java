/*
 * Do-nothing defaults for the DRM session acquired and released callbacks of a
 * DrmSessionEventListener. The listener argument is ignored.
 */
package unnamed;

import com.google.android.exoplayer2.drm.DrmSessionEventListener;

public final class DrmSessionListenerDefaults {
    public static void $default$onDrmSessionAcquired(DrmSessionEventListener drmSessionEventListener) {
    }

    public static void $default$onDrmSessionReleased(DrmSessionEventListener drmSessionEventListener) {
    }
}
