/*
 * Three callbacks for one load; loadInBackground receives the link to load.
 */
package unnamed;

/**
 * The drawer's first load (LoadTask, InitTask): onLoadStart and onLoadFinish on the main thread,
 * loadInBackground on a worker.
 */
public interface DrawerLoadListener {
    void onLoadStart();
    void loadInBackground(String link);
    void onLoadFinish();
}
