package unnamed;

/**
 * Hears a search run: SearchTask (a source's tab) and SearchTask2 (live results) call it on the UI thread
 * before the search, once per match added to the caller's list, and after the search.
 */
public interface HistoryClickListener {

    void onSearchStarted();

    void onResultsUpdated();

    void onSearchFinished();
}
