/*
 * An LruCache of bitmaps keyed by string that implements ImageCache, so its capacity is counted in
 * bitmap bytes rather than in entries.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCache extends LruCache<String, Bitmap> implements ImageCache {
    public BitmapCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public Bitmap getBitmap(String key) {
        return super.get(key);
    }

    @Override
    public int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        super.put(key, bitmap);
    }
}
