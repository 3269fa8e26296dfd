package app.webbridge;

import kf.AdManager;
import kf.AdRequester;

import mf.AdTracker;

public final class AdComponents {
    public final WebPlayerBridge eventSource;
    public final AdManager adManager;
    public final AdTracker adTracker;
    public final AdRequester adRequester;

    public AdComponents(WebPlayerBridge eventSource, AdManager adManager, AdTracker adTracker, AdRequester adRequester) {
        this.eventSource = eventSource;
        this.adManager = adManager;
        this.adTracker = adTracker;
        this.adRequester = adRequester;
    }
}
