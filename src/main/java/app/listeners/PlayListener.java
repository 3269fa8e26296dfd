/*
 * Receives an OffsetEvent through onPlay; implementers also satisfy Trackable.
 */
package app.listeners;

import events.OffsetEvent;
import events.Trackable;

public interface PlayListener extends Trackable {
    void onPlay(OffsetEvent evt);
}
