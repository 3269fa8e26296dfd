/*
 * Single callback, onContent, taking a ContentEvent; Trackable is required too.
 */
package app.listeners;

import events.ContentEvent;
import events.Trackable;

public interface ContentListener extends Trackable {
    void onContent(ContentEvent evt);
}
