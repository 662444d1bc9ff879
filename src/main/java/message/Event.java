package message;

import protocol.Envelope;

/** A message the JSON socket client sends as text. */
public class Event extends Envelope<Object> {
}
