package unnamed;

import java.util.HashSet;

import org.json.JSONObject;

public final  class AdSessionJsonTask extends AbstractFilterSpec {
    @Override
    public final void handleResult(String message) {
		ItemRegistry iRegistry = ItemRegistry.getInstance();
		if (iRegistry != null) {
			for (AdSession adSession : iRegistry.getAllItems()) {
				if (this.tags.contains(adSession.g())) {
					adSession.f().b(message, this.score);
				}
			}
		}
		super.handleResult(message);
	}

    @Override
    public final Object doInBackground(Object[] message) {
		// Ignores its arguments and returns the JSON given to the constructor as text.
		return json.toString();
	}

    @Override
    public final void onPostExecute(Object message) {
		handleResult((String) message);
	}

	public AdSessionJsonTask(TaskQueue.TaskListener listener, HashSet<String> tags, JSONObject json, double score) {
    	super(listener, tags, json, score);
    }
}
