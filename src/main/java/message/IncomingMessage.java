/*
 * rawText is transient, so Java serialization and serializers that honour transient leave it out.
 */
package message;

/** A text message from the JSON socket: its type, its payload (JSON text) and the whole text as received. */
public class IncomingMessage {
    public String type;
    public String payload;
    public transient String rawText;
}
