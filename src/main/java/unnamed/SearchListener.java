/*
 * All three callbacks take no arguments, so a listener reads the matches from its own list rather
 * than from the call.
 */
package unnamed;

/**
 * Hears a search run: SearchTask (a source's tab) and SuggestionSearchTask (live results) call it on the UI thread
 * before the search, once per match found, and after the search, once the matches are in the caller's list.
 */
public interface SearchListener {

    void onSearchStarted();

    void onResultsUpdated();

    void onSearchFinished();
}
