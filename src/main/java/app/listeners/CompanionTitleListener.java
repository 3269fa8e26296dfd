/*
 * Implementers receive a CompanionTitle through onCompanionTitle, and also implement Trackable.
 */
package app.listeners;

import events.CompanionTitle;
import events.Trackable;

public interface CompanionTitleListener extends Trackable {
    void onCompanionTitle(CompanionTitle evt);
}
