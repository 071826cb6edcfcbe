// Replacement for the nahon.comm event library, which no registry serves: written from its callers.
package nahon.comm.event;

/**
 * What an EventCenter hands to its listeners. The callers only need to know that it fired.
 */
public class Event {
}
