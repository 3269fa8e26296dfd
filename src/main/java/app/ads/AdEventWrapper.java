/*
 * Wraps a controller and an event type as an IMA ad event, so the controller can raise PAUSED and
 * RESUMED events itself; the ad is looked up at call time, not at construction.
 */
package app.ads;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;

import java.util.Map;

public final class AdEventWrapper implements AdEvent {
    public final AdsController controller;
    public final AdEventType type;

    public AdEventWrapper(AdsController controller, AdEventType type) {
        this.controller = controller;
        this.type = type;
    }

    @Override
    public final Ad getAd() {
        // Reads the controller's current stream manager on each call, so the ad reflects whatever
        // is playing when the handler asks.
        return AdsController.getStreamManager(this.controller).getCurrentAd();
    }

    @Override
    public final AdEventType getType() {
        return this.type;
    }

    @Override
    public final Map<String, String> getAdData() {
        return null;
    }
}
