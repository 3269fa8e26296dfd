/*
 * Implementers get an OffsetPoint through onSeek and must satisfy Trackable.
 */
package app.listeners;

import events.OffsetPoint;
import events.Trackable;

public interface SeekListener extends Trackable {
    void onSeek(OffsetPoint evt);
}
