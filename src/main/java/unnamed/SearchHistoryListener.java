/*
 * Keeps load progress apart from item taps; a tap passes only the list index.
 */
package unnamed;

/**
 * The search screen's history: LoadDataTask tells it loading starts and ends, HistoryAdapter hands it a tapped entry.
 */
public interface SearchHistoryListener {

    void showProgress();

    void onHistoryLoaded();

    void onHistoryItemClick(int position);
}
