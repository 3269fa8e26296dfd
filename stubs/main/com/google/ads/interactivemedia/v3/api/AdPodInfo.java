// Stand-in for the Google IMA SDK's AdPodInfo: where an ad break sits and how long it may last.
package com.google.ads.interactivemedia.v3.api;

public final class AdPodInfo {
    private final double timeOffset;
    private final double maxDuration;

    AdPodInfo(double timeOffset, double maxDuration) {
        this.timeOffset = timeOffset;
        this.maxDuration = maxDuration;
    }

    /** Seconds into the content, 0 for a pre-roll. */
    public double getTimeOffset() {
        return timeOffset;
    }

    /** Seconds, -1 if not known. */
    public double getMaxDuration() {
        return maxDuration;
    }
}
