package unnamed;

/**
 * Receives the clicked VideoRecord and the given position.
 */
public interface ItemClickListener2 {

    void onItemClick(VideoRecord item, int position);
}
