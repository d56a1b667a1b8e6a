/*
 * Holds either a value or a RequestException, plus an okhttp Response that is set after
 * construction. Success is judged only by the error being null.
 */
package unnamed;

import okhttp3.Response;

public class CallResult<T> {

    public final T value;
    public final RequestException error;
    public Response response;

    public CallResult(T value) {
        this.value = value;
        this.error = null;
    }

    public static <T> CallResult<T> success(T value) {
        return new CallResult<T>(value);
    }


    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public T getValue() {
        return value;
    }

    /**
     * True whenever no error was given, even if the value itself is null.
     */
    public boolean isSuccess() {
        return error == null;
    }

    public CallResult(RequestException error) {
        this.value = null;
        this.error = error;
    }

    public static <T> CallResult<T> failure(RequestException error) {
        return new CallResult<>(error);
    }

    public RequestException getError() {
        return error;
    }
}
