package unnamed;

/**
 * Callbacks around a chapter load: onLoadStart comes before it and onLoadEnd after it.
 */
public interface ChapterListener {
    void onLoadStart();
    void onLoadEnd();
}
