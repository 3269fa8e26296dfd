/*
 * Single callback, onCompanionEntry, taking a CompanionEntry; Trackable is required too.
 */
package app.listeners;

import events.CompanionEntry;
import events.Trackable;

public interface CompanionEntryListener extends Trackable {
    void onCompanionEntry(CompanionEntry evt);
}
