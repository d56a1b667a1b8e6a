/*
 * Runs a drawer's first load through the given DrawerLoadListener: onLoadStart on the main thread,
 * loadInBackground(null) on a worker thread, then onLoadFinish back on the main thread.
 */
package unnamed;

import android.os.AsyncTask;

/**
 * The season drawers' first load; they know their own link, so none is passed.
 */
public class InitTask extends AsyncTask<Void, Void, Void> {
    public DrawerLoadListener callback;

    public InitTask(DrawerLoadListener callback) {
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        callback.onLoadStart();
    }

    @Override
    public Void doInBackground(Void... voids) {
        callback.loadInBackground(null);
        return null;
    }

    @Override
    public void onPostExecute(Void v) {
        callback.onLoadFinish();
    }
}
