/*
 * Implementers receive an EmptyEvent through onEmpty and must be Trackable.
 */
package app.listeners;

import events.EmptyEvent;
import events.Trackable;

public interface EmptyListener extends Trackable {
    void onEmpty(EmptyEvent evt);
}
