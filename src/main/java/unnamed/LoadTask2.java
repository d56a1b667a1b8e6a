package unnamed;

import android.os.AsyncTask;

/**
 * Per AsyncTask: onStart runs on the main thread, onStop in the background, then finishLoading on
 * the main thread.
 */
public class LoadTask2 extends AsyncTask<Void, Void, Void> {

    public LoadingListener loader;

    public LoadTask2(LoadingListener loader) {
        this.loader = loader;
    }


    @Override
    public Void doInBackground(Void... avoid) {
        loader.onStop();

        return null;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        loader.onStart();
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);

        loader.finishLoading();
    }
}
