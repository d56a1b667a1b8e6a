/*
 * Callback receiving an okhttp Response with a string, or a RequestException.
 */
package unnamed;

import okhttp3.Response;

public interface LoadCallback {
    void onResponse(Response response, String string);

    void onError(RequestException error);
}
