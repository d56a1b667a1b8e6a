/*
 * All three calls arrive on the main thread, from NewsLoadTask's AsyncTask callbacks.
 */
package unnamed;

/**
 * Progress of one NewsLoadTask page: started, an item (or ad row) read, finished (the page is in the shared list).
 */
public interface NewsLoadListener {
    void onLoadStarted();

    void onItemLoaded();

    void onLoadFinished();
}
