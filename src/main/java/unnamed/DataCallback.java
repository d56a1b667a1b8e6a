package unnamed;

import org.json.JSONArray;

/**
 * Gets either the loaded JSONArray or, on failure, a FilmItem.
 */
public interface DataCallback {

    void onJsonLoaded(JSONArray object);

    void onError(FilmItem error);
}
