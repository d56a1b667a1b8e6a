/*
 * Static helpers with no state of their own. getCache places an OkHttp disk cache under the app's
 * cache directory, saveFile streams a response body into a file, and sendAnalytics forwards a
 * request's measurements to an optional listener.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Cache;
import okhttp3.Response;

/**
 * Helpers of OkHttpRequester: the disk cache, saving a download and reporting a request's size
 * and time to its analytics listener.
 */
public final class NetworkLogger {

    /**
     * Receives, per request, the time it took, bytes sent (-1 for none) and received, and whether
     * the cache answered.
     */
    public interface AnalyticsListener {
        void onReceived(long timeTakenMs, long bytesSent, long bytesReceived, boolean fromCache);
    }

    public static Cache getCache(Context context, long maxSize, String name) {
        return new Cache(new File(context.getCacheDir(), name), maxSize);
    }

    public static void saveFile(Response response, String dirPath, String fileName) throws IOException {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            // mkdirs also creates missing parent folders; if it cannot create them, opening the
            // FileOutputStream below throws.
            dir.mkdirs();
        }
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(new File(dir, fileName));
        try {
            // Copies in 8 KB chunks, so the whole body is never held in memory at once.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            // Both streams are closed whether the copy finishes or throws.
            out.close();
            in.close();
        }
    }

    public static void sendAnalytics(AnalyticsListener listener, long timeTakenMs, long bytesSent,
                                     long bytesReceived, boolean fromCache) {
        // A null listener means no analytics for that request, so the call is skipped.
        if (listener != null) {
            listener.onReceived(timeTakenMs, bytesSent, bytesReceived, fromCache);
        }
    }
}
