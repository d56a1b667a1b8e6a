/*
 * Holds what a subclass needs to publish state to ad sessions: the session ids to target, the JSON
 * state and a score, all fixed at construction.
 */
package unnamed;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * A task that publishes a JSON state, with a score, to the ad sessions whose ids are in tags.
 * Holds the tags, JSON and score for a task. The JSON object is shared, not copied.
 */
public abstract class AbstractPublishTask extends AsyncTaskBase {

    public final JSONObject json;
    public final HashSet<String> tags;
    /**
     * Passed through as given; nothing here checks its range.
     */
    public final double score;

    /**
     * tags must be non-null, because the copy constructor throws on null.
     */
    public AbstractPublishTask(TaskListener listener, HashSet<String> tags, JSONObject json, double score) {
        super(listener);

        // Keep an own copy so later changes to the caller's set don't affect this instance.
        this.tags = new HashSet<>(tags);
        this.json = json;
        this.score = score;
    }
}
