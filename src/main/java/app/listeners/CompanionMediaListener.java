/*
 * Single callback, onCompanionMedia, taking a CompanionMedia; Trackable is required too.
 */
package app.listeners;

import events.CompanionMedia;
import events.Trackable;

public interface CompanionMediaListener extends Trackable {
    void onCompanionMedia(CompanionMedia evt);
}
