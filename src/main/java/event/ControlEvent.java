package event;

import message.Event;

/** A control message, allowed before the session is ready. */
public class ControlEvent extends Event {
}
