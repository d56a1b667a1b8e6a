package unnamed;

import android.graphics.Bitmap;

public class BitmapCache extends BaseLruCache<String, Bitmap> implements ImageLoadListener {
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
