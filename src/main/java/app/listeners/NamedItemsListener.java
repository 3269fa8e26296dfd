/*
 * Single callback, onNamedItems, taking a NamedItems; Trackable is required too.
 */
package app.listeners;

import events.NamedItems;
import events.Trackable;

public interface NamedItemsListener extends Trackable {
    void onNamedItems(NamedItems evt);
}
