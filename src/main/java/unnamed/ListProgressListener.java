/*
 * Callbacks through which LegendMoviesTask and its subclasses report a list load.
 */
package unnamed;

/**
 * Load callbacks: onLoadStarted before work, onProgress per item found, onFinished at the end.
 */
public interface ListProgressListener {

    void onLoadStarted();

    void onProgress();

    void onFinished();
}
