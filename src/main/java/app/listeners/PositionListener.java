/*
 * Implementers receive a PositionEvent through onPosition and must be Trackable.
 */
package app.listeners;

import events.PositionEvent;
import events.Trackable;

public interface PositionListener extends Trackable {
    void onPosition(PositionEvent evt);
}
