package unnamed;

/**
 * ChapterAdapter's tap on an episode.
 */
public interface LinkLoadListener {
    void onItemSelected(VideoRecord episode, int position);
}
