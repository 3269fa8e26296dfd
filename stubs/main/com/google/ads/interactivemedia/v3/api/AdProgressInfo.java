// Stand-in for the Google IMA SDK's AdProgressInfo: the playing ad's position and duration.
package com.google.ads.interactivemedia.v3.api;

public final class AdProgressInfo {
    private final double currentTime;
    private final double duration;

    AdProgressInfo(double currentTime, double duration) {
        this.currentTime = currentTime;
        this.duration = duration;
    }

    /** Seconds. */
    public double getCurrentTime() {
        return currentTime;
    }

    /** Seconds. */
    public double getDuration() {
        return duration;
    }
}
