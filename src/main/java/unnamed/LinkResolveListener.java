/*
 * The two steps LinkResolveTask drives: fetch the links, then start playback.
 */
package unnamed;

/**
 * LinkResolveTask for EpisodeFragment: loadLinks on a worker, resolveAndPlay on the main thread.
 */
public interface LinkResolveListener {
    void loadLinks(String url);
    void resolveAndPlay();
}
