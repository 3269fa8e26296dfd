package timeline;

import androidx.media3.common.Timeline;

/**
 * Timeline changes, with the manifest the player holds at that time.
 */
public interface TimelineListener {
    /**
     * manifest may be null when the player holds none.
     */
    void onTimelineChanged(Timeline timeline, Object manifest, int reason);
}
