/*
 * Turns the stored JSON into a string in the background. On completion it publishes that string,
 * with the stored score, to each registered ad session whose id is in the tags set, then hands the
 * string to the base class.
 */
package unnamed;

import java.util.HashSet;

import org.json.JSONObject;

public final  class AdSessionJsonTask extends AbstractPublishTask {
    @Override
    public final void onResult(String message) {
		AdSessionRegistry registry = AdSessionRegistry.getInstance();
		if (registry != null) {
			for (AdSession adSession : registry.getAllItems()) {
				if (this.tags.contains(adSession.getId())) {
					adSession.getPublisher().publish(message, this.score);
				}
			}
		}
		super.onResult(message);
	}

    @Override
    public final Object doInBackground(Object[] message) {
		return json.toString();
	}

    @Override
    public final void onPostExecute(Object message) {
		onResult((String) message);
	}

	public AdSessionJsonTask(AsyncTaskBase.TaskListener listener, HashSet<String> tags, JSONObject json, double score) {
    	super(listener, tags, json, score);
    }
}
