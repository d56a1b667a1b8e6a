/*
 * Provides a static setOperatingRate with an empty body, so calling it changes nothing.
 */
package unnamed;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Renderer;

public final class RendererDefaults {
    public static void $default$setOperatingRate(Renderer renderer, float operatingRate) throws ExoPlaybackException {
    }
}
