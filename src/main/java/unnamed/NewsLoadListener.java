package unnamed;

/**
 * Progress of one DataLoadTask page: started, an item (or ad row) added to the shared list, finished.
 */
public interface NewsLoadListener {
    void onLoadStarted();

    void onItemLoaded();

    void onLoadFinished();
}
