// Replacement for the nahon.comm event library, which no registry serves: written from its callers.
package nahon.comm.event;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps listeners and calls each of them, in the order they registered, when an event fires.
 */
public class EventCenter {

    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();

    public void RegeditListener(EventListener listener) {
        listeners.add(listener);
    }

    public void FireEvent(Event event) {
        for (EventListener listener : listeners) {
            listener.recevieEvent(event);
        }
    }
}
