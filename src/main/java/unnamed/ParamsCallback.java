/*
 * Receives a success flag and a string map; HtmlFetcher passes a null map on failure.
 */
package unnamed;

import java.util.Map;

public interface ParamsCallback{

    void onResult(boolean isSaved, Map<String, String> result);
}
