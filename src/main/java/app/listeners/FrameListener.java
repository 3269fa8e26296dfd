/*
 * Implementers get a FrameEvent through onFrame and must satisfy Trackable.
 */
package app.listeners;

import events.FrameEvent;
import events.Trackable;

public interface FrameListener extends Trackable {
    void onFrame(FrameEvent evt);
}
