package unnamed;

/**
 * Callback that takes one FilmItem per call, plus separate status text.
 */
public interface ResultSink {
    void onItem(FilmItem item);
    void onText(String status);
}
