/*
 * Callback contract for resolving a link: one hook before the work, one given a resolved video
 * URL, one when done.
 */
package unnamed;

/**
 * LinkResolveTask for the season drawers: onResolveStart and onResolveFinish on the main thread,
 * processUrlVideo on a worker.
 */
public interface OnLoadListener {
    void onResolveStart();
    void processUrlVideo(String url);
    void onResolveFinish();
}
