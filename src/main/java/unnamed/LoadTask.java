/*
 * Drives a DrawerLoadListener through AsyncTask. onLoadStart runs on the UI thread, then
 * loadInBackground gets the first string argument on a worker thread, then onLoadFinish runs back
 * on the UI thread.
 */
package unnamed;

import android.os.AsyncTask;

public class LoadTask extends AsyncTask<String, Void, Void> {
    public DrawerLoadListener callback;

    public LoadTask(DrawerLoadListener listener) {
        callback = listener;
    }

    @Override
    public Void doInBackground(String... strings) {
        final String slug = strings[0];
        callback.loadInBackground(slug);
        return null;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Stuff before loading ...
        callback.onLoadStart();
    }

    @Override
    public void onPostExecute(Void v) {
        super.onPostExecute(v);

        callback.onLoadFinish();
    }
}
