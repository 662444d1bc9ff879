/*
 * Callback that EventBus.dispatch invokes with the event type and its payload.
 */
package eventbus;

public interface EventListener {
    void onEvent(EventType eventType, Object data);
}
