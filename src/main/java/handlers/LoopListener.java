/*
 * Trackable listener that receives a ToggleEvent through onLoopChanged.
 */
package handlers;

import events.ToggleEvent;
import events.Trackable;

public interface LoopListener extends Trackable {
    void onLoopChanged(ToggleEvent toggleEvent);
}
