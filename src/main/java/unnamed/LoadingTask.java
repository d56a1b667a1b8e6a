/*
 * Drives a LoadingListener through one load cycle. No data passes between the phases, so loadData
 * must store what finishLoading later reads.
 */
package unnamed;

import android.os.AsyncTask;

/**
 * Per AsyncTask: startLoading runs on the main thread, loadData in the background, then finishLoading on
 * the main thread.
 */
public class LoadingTask extends AsyncTask<Void, Void, Void> {

    public LoadingListener loader;

    public LoadingTask(LoadingListener loader) {
        this.loader = loader;
    }


    @Override
    public Void doInBackground(Void... avoid) {
        // This runs on a worker thread, so loadData must not touch views.
        loader.loadData();

        return null;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        loader.startLoading();
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);

        loader.finishLoading();
    }
}
