/*
 * Callback for a request that delivers either a response with a JSON array of items or a
 * RequestException.
 */
package unnamed;

import okhttp3.Response;

import org.json.JSONArray;

public interface ResponseHandler {
    void onResponse(Response response, JSONArray items);

    void onData(RequestException item);
}
