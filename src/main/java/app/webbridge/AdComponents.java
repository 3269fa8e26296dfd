/*
 * Groups four ad-related collaborators into one immutable holder: the web player bridge that
 * produces events, the IMA ads controller, the ad tracker and the JavaScript bridge that sends ad
 * requests.
 */
package app.webbridge;

import ads2.ImaAdTracker;
import ads2.ImaAdsController;
import ads2.ImaJsBridge;

public final class AdComponents {
    public final WebPlayerBridge eventSource;
    public final ImaAdsController adManager;
    public final ImaAdTracker adTracker;
    public final ImaJsBridge adRequester;

    public AdComponents(WebPlayerBridge eventSource, ImaAdsController adManager, ImaAdTracker adTracker, ImaJsBridge adRequester) {
        this.eventSource = eventSource;
        this.adManager = adManager;
        this.adTracker = adTracker;
        this.adRequester = adRequester;
    }
}
