/*
 * Receives a CompanionLink through onCompanionLink; implementers also satisfy Trackable.
 */
package app.listeners;

import events.CompanionLink;
import events.Trackable;

public interface CompanionLinkListener extends Trackable {
    void onCompanionLink(CompanionLink evt);
}
