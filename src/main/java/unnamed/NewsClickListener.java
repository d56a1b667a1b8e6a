/*
 * Callback through which the news list reports a tapped article.
 */
package unnamed;

public interface NewsClickListener {
    /**
     * Delivers one item together with its index.
     */
    void onItem(int index, News item);
}
