/*
 * Runs one background step and, when its String result comes back, tells the AsyncTaskQueue that
 * posted it to start the next step. The listener holds the JSON state that the steps share.
 */
package unnamed;

import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * A step of the ad-measurement state queue: works in the background on the listener's last
 * published state, then tells its AsyncTaskQueue it is done so the next step can run.
 */
public abstract class AsyncTaskBase extends AsyncTask<Object, Void, Object> {

    /**
     * Keeps the last JSON state the tasks published.
     */
    public interface TaskListener {
        JSONObject getJson();

        void setJson(JSONObject json);
    }

    public final TaskListener listener;
    /**
     * Set by AsyncTaskQueue.post. It stays null for a task executed without post, and then
     * onResult notifies nobody.
     */
    public AsyncTaskQueue queue;

    public AsyncTaskBase(TaskListener listener) {
        this.listener = listener;
    }

    public void onResult(String result) {
        if (queue != null) {
            queue.onTaskFinished(this);
        }
    }

    @Override
    public void onPostExecute(Object result) {
        // The cast needs doInBackground to return a String or null. Any other type throws
        // ClassCastException on the main thread.
        onResult((String) result);
    }
}
