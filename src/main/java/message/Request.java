package message;

import protocol.Envelope;

/** A request sent to the realtime server as JSON text. */
public class Request extends Envelope<Object> {
}
