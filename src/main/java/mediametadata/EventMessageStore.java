package mediametadata;

import metadata.EventMessage;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Holds the listeners of one kind of metadata.
 */
public final class EventMessageStore {
    /**
     * Copy-on-write: listeners can change during iteration, and duplicates are ignored.
     */
    public final Set<EventMessage> listeners = new CopyOnWriteArraySet<>();
}
