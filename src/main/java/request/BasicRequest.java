/*
 * Immutable after construction: both fields are final and set once by the constructor.
 */
package request;

/** An HTTP request to the game backend: its URL and body. */
public class BasicRequest {
    public final String url;
    public final String body;

    public BasicRequest(String url, String body) {
        this.url = url;
        this.body = body;
    }
}
