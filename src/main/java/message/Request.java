/*
 * Has the same two public fields as message.Event but is a separate class, so neither can be
 * passed where the other is expected.
 */
package message;

/** A request sent to the realtime server as JSON text; each kind adds its own data. */
public class Request {
    public String type;
    public String requestId;
}
