/*
 * Implementers get a StallEvent through onStall and must satisfy Trackable.
 */
package app.listeners;

import events.StallEvent;
import events.Trackable;

public interface StallListener extends Trackable {
    void onStall(StallEvent evt);
}
