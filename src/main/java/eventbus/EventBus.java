/*
 * Routes events by type to registered listeners through a lazily created shared instance.
 * Registration and the dispatch snapshot both lock the listener map, while the callbacks run
 * outside the lock on the dispatching thread.
 */
package eventbus;

import androidx.collection.ArrayMap;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EventBus {
    public static EventBus getInstance() {
        if (null == instance) {
            instance = new EventBus();
        }
        return instance;
    }

    protected EventBus() {}

    /**
     * A listener already registered for this type (compared with equals) is not added twice, so it
     * gets each event once; listeners for a type are called in registration order.
     */
    public void register(EventListener listener, EventType eventType) {
        synchronized (listeners) {
            List<EventListener> eventTypeListeners;
            if (!listeners.containsKey(eventType)) {
                eventTypeListeners = new LinkedList<>();
                listeners.put(eventType, eventTypeListeners);
            } else {
                eventTypeListeners = listeners.get(eventType);
            }
            if (!eventTypeListeners.contains(listener)) {
                eventTypeListeners.add(listener);
            }
        }
    }

    public void dispatch(EventType eventType, Object data) {
        List<EventListener> listeners = null;
        synchronized (this.listeners) {
            List<EventListener> _listeners = this.listeners.get(eventType);
            if (null != _listeners) {
                // Copying under the lock lets listeners register during a dispatch without
                // disturbing this loop; a listener added that way first receives the next event.
                listeners = new LinkedList<>(_listeners);
            }
        }
        if (null == listeners) {
            return;
        }
        for (EventListener listener : listeners) {
            listener.onEvent(eventType, data);
        }
    }

    public void init() {

    }

    private static EventBus instance;

    /**
     * Also serves as the lock object for register and dispatch.
     */
    final Map<EventType, List<EventListener>> listeners = new ArrayMap<>();
}
