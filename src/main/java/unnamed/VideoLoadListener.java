/*
 * Both calls arrive on the UI thread, from the task's onPreExecute and onPostExecute.
 */
package unnamed;

/**
 * Callbacks around VideoLoaderTask's load of the downloaded videos: onLoadStart comes before it and onLoadEnd after it.
 */
public interface VideoLoadListener {
    void onLoadStart();
    void onLoadEnd();
}
