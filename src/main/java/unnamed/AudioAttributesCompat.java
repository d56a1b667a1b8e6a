/*
 * Wraps a platform AudioAttributes and hands equals, hashCode and toString to it, so two instances
 * are equal exactly when their wrapped attributes are; legacyStreamType starts at -1 and plays no
 * part in equality.
 */
package unnamed;

import android.media.AudioAttributes;

public class AudioAttributesCompat implements AudioAttributesImpl {

    public AudioAttributes audioAttributes;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AudioAttributesCompat)) return false;
        AudioAttributesCompat that = (AudioAttributesCompat) o;
        return audioAttributes.equals(that.audioAttributes);
    }


    @Override
    public String toString() {
        return "AudioAttributesCompat: audioattributes=" + audioAttributes;
    }

    @Override
    public int hashCode() {
        return audioAttributes.hashCode();
    }


    public int legacyStreamType = -1;
}
