/*
 * Receives a Muted through onMuted; implementers are also Trackable.
 */
package app.listeners;

import events.Muted;
import events.Trackable;

public interface MutedListener extends Trackable {
    void onMuted(Muted evt);
}
