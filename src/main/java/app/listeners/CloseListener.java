/*
 * Single callback, onClose, taking a ValueHolder; Trackable is required too.
 */
package app.listeners;

import events.Trackable;
import events.ValueHolder;

public interface CloseListener extends Trackable {
    void onClose(ValueHolder evt);
}
