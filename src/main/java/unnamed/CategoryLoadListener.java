/*
 * When onLoadFinished runs, the caller's list already holds the new movies; during onItemLoaded it
 * does not yet hold them.
 */
package unnamed;

/**
 * CategoryLoadTask's calls on the main thread: before the load, per movie found, and once the movies are in the list.
 */
public interface CategoryLoadListener {
    public abstract void onLoadFinished();

    public abstract void onLoadStarted();

    public abstract void onItemLoaded();
}
