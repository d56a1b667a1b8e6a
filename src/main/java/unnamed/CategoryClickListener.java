/*
 * CategoryAdapter calls this from a chip's click listener, on the main thread.
 */
package unnamed;

/**
 * Receives the clicked VideoRecord and the given position.
 */
public interface CategoryClickListener {

    void onItemClick(VideoRecord item, int position);
}
