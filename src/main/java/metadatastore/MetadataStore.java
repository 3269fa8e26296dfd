package metadatastore;

import metadata.ExternalMetadata;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Holds the listeners of one kind of metadata.
 */
public final class MetadataStore {
    /**
     * Copy-on-write: listeners can change during iteration, and duplicates are ignored.
     */
    public final Set<ExternalMetadata> listeners = new CopyOnWriteArraySet<>();
}
