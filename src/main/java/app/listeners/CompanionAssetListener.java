/*
 * Receives a CompanionAsset through onCompanionAsset; implementers are also Trackable.
 */
package app.listeners;

import events.CompanionAsset;
import events.Trackable;

public interface CompanionAssetListener extends Trackable {
    void onCompanionAsset(CompanionAsset evt);
}
