/*
 * Implementers receive an ItemCount through onItemCount and must be Trackable.
 */
package app.listeners;

import events.ItemCount;
import events.Trackable;

public interface ItemCountListener extends Trackable {
    void onItemCount(ItemCount evt);
}
