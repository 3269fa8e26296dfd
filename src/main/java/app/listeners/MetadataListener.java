/*
 * Implementers get an ItemsHolder through onMetadata and must satisfy Trackable.
 */
package app.listeners;

import events.ItemsHolder;
import events.Trackable;

public interface MetadataListener extends Trackable {
    void onMetadata(ItemsHolder evt);
}
