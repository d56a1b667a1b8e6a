/*
 * Keeps the latest JSON object, which queued tasks read and replace through the TaskListener
 * getter and setter. Each send or flush method posts one task type to the shared queue, passing
 * this recorder and, where used, the macros, response and score.
 */
package unnamed;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * Holds the last JSON state and posts tasks for it to an {@link AsyncTaskQueue}.
 */
public final class JsonEventRecorder implements AsyncTaskBase.TaskListener {

    public final AsyncTaskQueue queue;
    /**
     * Null until the first setJson call.
     */
    public JSONObject json;

    public JsonEventRecorder(AsyncTaskQueue taskQueue) {
        queue = taskQueue;
    }

    @Override public final JSONObject getJson() {
        return json;
    }

    @Override public final void setJson(JSONObject json) {
        this.json = json;
    }

    public final void sendEvent(final JSONObject response,
                                final HashSet<String> macros,
                                final double viewabilityScore) {
        queue.post(
                new TagFilterTask(this, macros, response, viewabilityScore));
    }

    public final void flush() {
        queue.post(new ClearTask(this));
    }

    public final void sendAndRecord(final JSONObject response,
                                    final HashSet<String> macros,
                                    final double viewabilityScore) {
        queue.post(
                new AdSessionJsonTask(this, macros, response, viewabilityScore));
    }
}
