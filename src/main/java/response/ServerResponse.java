/*
 * Both fields are final and set once in the constructor; the body is kept as unparsed text.
 */
package response;

/** A message from the backend as the bus carries it: its type and its body (JSON text). */
public class ServerResponse {
    public final String type;
    public final String body;

    public ServerResponse(String type, String body) {
        this.type = type;
        this.body = body;
    }
}
