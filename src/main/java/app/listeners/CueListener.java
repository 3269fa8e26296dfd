/*
 * Receives a CueEvent through onCue; implementers also satisfy Trackable.
 */
package app.listeners;

import events.CueEvent;
import events.Trackable;

public interface CueListener extends Trackable {
    void onCue(CueEvent evt);
}
