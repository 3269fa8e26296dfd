/*
 * Receives a TextIndexEvent through onTextIndexEvent; implementers also satisfy Trackable.
 */
package app.listeners;

import events.TextIndexEvent;
import events.Trackable;

public interface TextIndexEventListener extends Trackable {
    void onTextIndexEvent(TextIndexEvent evt);
}
