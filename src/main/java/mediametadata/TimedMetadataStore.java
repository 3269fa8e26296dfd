package mediametadata;

import metadata.TimedMetadata;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Holds the listeners of one kind of metadata.
 */
public final class TimedMetadataStore {
    /**
     * Copy-on-write: listeners can change during iteration, and duplicates are ignored.
     */
    public final Set<TimedMetadata> listeners = new CopyOnWriteArraySet<>();
}
