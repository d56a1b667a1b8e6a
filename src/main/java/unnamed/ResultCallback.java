/*
 * Callback pair: onResult receives a URL, onError receives an error message.
 */
package unnamed;

public interface ResultCallback {

    void onResult(String url);

    void onError(String message);
}
