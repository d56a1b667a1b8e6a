package unnamed;

/**
 * Callback that takes one RequestException per call, plus separate status text.
 */
public interface ResultSink {
    void onItem(RequestException item);
    void onText(String status);
}
