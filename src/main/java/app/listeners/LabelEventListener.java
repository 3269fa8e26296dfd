/*
 * Single callback, onLabelEvent, taking a LabelEvent; Trackable is required too.
 */
package app.listeners;

import events.LabelEvent;
import events.Trackable;

public interface LabelEventListener extends Trackable {
    void onLabelEvent(LabelEvent evt);
}
