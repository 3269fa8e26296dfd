/*
 * Single callback, onItemIndexEvent, taking an ItemIndexEvent; Trackable is required too.
 */
package app.listeners;

import events.ItemIndexEvent;
import events.Trackable;

public interface ItemIndexEventListener extends Trackable {
    void onItemIndexEvent(ItemIndexEvent evt);
}
