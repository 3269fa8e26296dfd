/*
 * Trackable listener that receives a FlagEvent through onMediaReadyChanged.
 */
package handlers;

import events.FlagEvent;
import events.Trackable;

public interface FullscreenListener extends Trackable {
    void onMediaReadyChanged(FlagEvent readyEvent);
}
