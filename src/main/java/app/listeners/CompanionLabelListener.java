/*
 * Implementers get a CompanionLabel through onCompanionLabel and must be Trackable.
 */
package app.listeners;

import events.CompanionLabel;
import events.Trackable;

public interface CompanionLabelListener extends Trackable {
    void onCompanionLabel(CompanionLabel evt);
}
