/*
 * Receives an AdCreativeCompanion through onAdCreativeCompanion, and also implements Trackable.
 */
package app.listeners;

import events.AdCreativeCompanion;
import events.Trackable;

public interface AdCreativeCompanionListener extends Trackable {
    void onAdCreativeCompanion(AdCreativeCompanion evt);
}
