/*
 * Sends a JSON state string to the publisher of every registered ad session whose id is in the
 * task's tag set. The background step returns null without publishing when the JSON matches the
 * listener's stored JSON. Otherwise it stores the new JSON first, so a repeat task skips.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

public final class TagFilterTask extends AbstractPublishTask
{
    @Override
    public final void onResult(String result)
    {
        // A null result from the skip path reaches here and publishes nothing, but the base
        // onResult still runs.
        if (!TextUtils.isEmpty(result))
        {
            AdSessionRegistry registry = AdSessionRegistry.getInstance();
            if (registry != null)
            {
                for (AdSession session : registry.getAllItems())
                    if (this.tags.contains(session.getId()))
                        session.getPublisher().publish(result, this.score);
            }
        }

        super.onResult(result);
    }

    @Override
    public final Object doInBackground(Object... params)
    {
        // Skip publishing when the state matches the last one
        if (JsonUtils.isSame(this.json, listener.getJson()))
            return null;

        // Stored before publishing, so the next task carrying the same JSON returns null.
        listener.setJson(this.json);
        return this.json.toString();
    }

    public TagFilterTask(AsyncTaskBase.TaskListener listener, HashSet<String> tags, JSONObject json, double score)
    {
        super(listener, tags, json, score);
    }

    @Override
    public final void onPostExecute(Object result)
    {
        this.onResult((String)result);
    }
}
