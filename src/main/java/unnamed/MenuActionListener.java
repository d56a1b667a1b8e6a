/*
 * Each action gets the video and its row index in the list.
 */
package unnamed;

/**
 * The actions of a downloaded video's row menu.
 */
public interface MenuActionListener {
    void onPlayItem(Movie movie, int position);

    void onDeleteItem(Movie movie, int position);
}
