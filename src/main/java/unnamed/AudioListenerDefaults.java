/*
 * Holds empty static bodies for three AudioListener callbacks; each takes the listener as an extra
 * first argument and ignores it along with the other values.
 */
package unnamed;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.audio.AudioListener;

/**
 * Default method bodies of {@link AudioListener}.
 */
public final class AudioListenerDefaults {

  public static void $default$onAudioSessionId(AudioListener audioListener, int audioSessionId) {}

  public static void $default$onAudioAttributesChanged(
      AudioListener audioListener, AudioAttributes audioAttributes) {}

  public static void $default$onVolumeChanged(AudioListener audioListener, float volume) {}
}
