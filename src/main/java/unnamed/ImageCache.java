/*
 * Two calls: getBitmap reads a cached image by key, and putBitmap stores one.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * A memory cache of loaded images, keyed by request URL.
 */
public interface ImageCache {
    Bitmap getBitmap(String key);

    void putBitmap(String key, Bitmap bitmap);
}
