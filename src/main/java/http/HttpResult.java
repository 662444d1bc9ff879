/*
 * Immutable, since both fields are final and set once; the constructor takes the body first and
 * then the action.
 */
package http;

/** A reply or push from the backend: its route and its body (JSON text, "" when no answer came). */
public class HttpResult {
    public final String body;
    public final String action;

    public HttpResult(String body, String action) {
        this.body = body;
        this.action = action;
    }
}
