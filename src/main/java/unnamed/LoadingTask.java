package unnamed;

import android.os.AsyncTask;

/**
 * Per AsyncTask: startLoading runs on the main thread, loadData in the background, then finishLoading on
 * the main thread.
 */
public class LoadTask2 extends AsyncTask<Void, Void, Void> {

    public LoadingListener loader;

    public LoadTask2(LoadingListener loader) {
        this.loader = loader;
    }


    @Override
    public Void doInBackground(Void... avoid) {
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
