/*
 * Subclasses such as ControlEvent and StatusEvent inherit both public fields and add none of their
 * own.
 */
package message;

/** A message the JSON socket client sends as text; each kind adds its own data. */
public class Event {
    public String type;
    public String requestId;
}
