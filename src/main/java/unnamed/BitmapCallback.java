package unnamed;

import android.graphics.Bitmap;

/**
 * Callback with separate methods for a loaded bitmap and a RequestException result.
 */
public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);

    void onError(RequestException error);
}
