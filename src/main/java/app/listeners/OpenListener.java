/*
 * Implementers receive an EventBundle through onOpen and must be Trackable.
 */
package app.listeners;

import events.EventBundle;
import events.Trackable;

public interface OpenListener extends Trackable {
    void onOpen(EventBundle evt);
}
