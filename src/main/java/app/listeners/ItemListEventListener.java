/*
 * Implementers get an ItemListEvent through onItemListEvent and must satisfy Trackable.
 */
package app.listeners;

import events.ItemListEvent;
import events.Trackable;

public interface ItemListEventListener extends Trackable {
    void onItemListEvent(ItemListEvent evt);
}
