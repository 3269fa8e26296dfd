/*
 * Receives a CaptionsEvent through onCaptions; implementers must also be Trackable.
 */
package app.listeners;

import events.CaptionsEvent;
import events.Trackable;

public interface CaptionsListener extends Trackable {
    void onCaptions(CaptionsEvent evt);
}
