/*
 * Two static helpers: isSame compares JSON objects by their serialized text, and toBoundsJson
 * packs a rectangle into an object with four keys.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers of the ad-measurement state: comparing two states and a view's screen bounds.
 */
public final class JsonUtils {
    public static boolean isSame(JSONObject a, JSONObject b) {
        if (a == null || b == null) {
            // Two nulls count as equal; a null against an object does not.
            return a == b;
        }
        // Compares serialized text, so the result depends on key order as toString writes it.
        return a.toString().equals(b.toString());
    }

    public static JSONObject toBoundsJson(int x, int y, int width, int height) {
        JSONObject bounds = new JSONObject();
        try {
            bounds.put("x", x);
            bounds.put("y", y);
            bounds.put("width", width);
            bounds.put("height", height);
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown unchecked and callers need no try.
            throw new IllegalStateException(e);
        }
        return bounds;
    }
}
