/*
 * Receives an ItemsHolder through onItemsHolder; implementers are also Trackable.
 */
package app.listeners;

import events.ItemsHolder;
import events.Trackable;

public interface ItemsHolderListener extends Trackable {
    void onItemsHolder(ItemsHolder evt);
}
