package event;

import message.Event;

/** A status message, allowed before the session is ready. */
public class StatusEvent extends Event {
}
