package unnamed;

import org.json.JSONArray;

/**
 * Gets either the loaded JSONArray or, on failure, a RequestException.
 */
public interface DataCallback {

    void onJsonLoaded(JSONArray array);

    void onError(RequestException error);
}
