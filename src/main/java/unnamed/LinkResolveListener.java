package unnamed;

/**
 * LinkResolveTask for EpisodeFragment: loadLinks on a worker, resolveAndPlay on the main thread.
 */
public interface LoadingListener2 {
    void loadLinks(String url);
    void resolveAndPlay();
}
