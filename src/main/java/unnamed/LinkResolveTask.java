/*
 * Sends a URL through one of two kinds of listener. A LinkResolveListener gets loadLinks and then
 * resolveAndPlay; an OnLoadListener gets onResolveStart, processUrlVideo and onResolveFinish. Each
 * constructor sets only one field, and in every phase the check on linkListener decides which path
 * runs.
 */
package unnamed;

import android.os.AsyncTask;

/**
 * Resolves an episode's page link into video links on a worker, then hands them to the drawer.
 */
public class LinkResolveTask extends AsyncTask<String, Void, Void> {
    public LinkResolveListener linkListener;
    public OnLoadListener seasonListener;

    public LinkResolveTask(LinkResolveListener listener) {
        linkListener = listener;
    }

    public LinkResolveTask(OnLoadListener listener) {
        seasonListener = listener;
    }

    @Override
    public void onPreExecute() {
        if (seasonListener != null) {
            seasonListener.onResolveStart();
        }
    }

    @Override
    public Void doInBackground(String... urls) {
        if (linkListener != null) {
            // Only the first URL passed to execute is used; calling execute with no arguments
            // throws here.
            linkListener.loadLinks(urls[0]);
        } else {
            seasonListener.processUrlVideo(urls[0]);
        }
        return null;
    }

    @Override
    public void onPostExecute(Void v) {
        if (linkListener != null) {
            linkListener.resolveAndPlay();
        } else {
            seasonListener.onResolveFinish();
        }
    }
}
