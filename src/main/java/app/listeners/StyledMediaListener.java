/*
 * Single callback, onStyledMedia, taking a StyledMedia; Trackable is required too.
 */
package app.listeners;

import events.StyledMedia;
import events.Trackable;

public interface StyledMediaListener extends Trackable {
    void onStyledMedia(StyledMedia evt);
}
