/*
 * Checked, so callers must catch or declare it; code is fixed at construction and read directly.
 */
package error;

/** An HTTP request that failed: its status code (0 when no answer came) and message. */
public class RequestError extends Exception {
    public final int code;

    public RequestError(int code, String message) {
        super(message);
        this.code = code;
    }
}
