/*
 * Checked exception that only wraps a cause; Throwable then takes its message from that cause's
 * toString.
 */
package unnamed;

/**
 * The error a request reports: the I/O failure that ended it is the cause.
 */
public class RequestException extends Exception {
    public RequestException(Throwable cause) {
        super(cause);
    }
}
