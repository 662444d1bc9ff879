/*
 * Plain constants with no payload type attached, so each sender and listener must agree on the
 * data object; in NetworkMonitor, for example, NETWORK_CHANGED carries a Boolean and
 * CONNECTION_STATE_CHANGED a SessionManager.State.
 */
package eventbus;

/** The events carried by the SDK's one event bus. */
public enum EventType {
    START,
    PURCHASE,
    CONNECTION,
    RESET,
    MESSAGE_RECEIVED,
    RESPONSE,
    NETWORK_STATE,
    PURCHASES_SYNCED,
    NETWORK_CHANGED,
    CONNECTION_STATE_CHANGED,
    CONNECT_CHECK,
    STATUS_EVENT,
    SOCKET_OPEN,
    SOCKET_CLOSED,
    SOCKET_FAILED,
    /** A message pushed on a realtime route (a protocol.Reply). */
    PUSH_MESSAGE,
    /** The same push, for its data. */
    PUSH_DATA,
    /** The realtime client logged in. */
    REALTIME_LOGIN,
    /** A text message from the realtime server (a protocol.Reply). */
    REALTIME_TEXT
}
