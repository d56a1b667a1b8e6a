package unnamed;

/**
 * The player's calls into its episode drawer: the next-episode button and the end of a video.
 */
public interface PlaybackListener {
    void playNextEpisode();
    void onVideoCompleted();
}
