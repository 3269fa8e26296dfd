/*
 * Receives an ItemEvent through onItem; implementers also satisfy Trackable.
 */
package app.listeners;

import events.ItemEvent;
import events.Trackable;

public interface ItemEventListener extends Trackable {
    void onItem(ItemEvent evt);
}
