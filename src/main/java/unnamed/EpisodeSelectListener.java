/*
 * One callback carrying the tapped episode and its position in the list.
 */
package unnamed;

/**
 * ChapterAdapter's tap on an episode.
 */
public interface EpisodeSelectListener {
    void onItemSelected(VideoRecord episode, int position);
}
