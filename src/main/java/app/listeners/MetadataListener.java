package app.listeners;

import events.MetadataEvent;
import events.Trackable;

/**
 * Implementers receive a MetadataEvent and must also satisfy Trackable's contract.
 */
public interface MetadataListener extends Trackable {
    void onMetadata(MetadataEvent evt);
}
