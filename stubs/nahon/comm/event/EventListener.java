// Replacement for the nahon.comm event library, which no registry serves: written from its callers.
package nahon.comm.event;

/**
 * Receives the events of an EventCenter it is registered with.
 */
public interface EventListener {

    void recevieEvent(Event event);
}
