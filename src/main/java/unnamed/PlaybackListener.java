package unnamed;

/**
 * Two callbacks with no arguments, for playback starting and stopping.
 */
public interface PlaybackListener {
    void onStart();
    void onStop();
}
