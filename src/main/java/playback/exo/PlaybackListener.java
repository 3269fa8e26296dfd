/*
 * Gives paired add and remove methods for state, analytics, timeline, cue and playback-parameter
 * callbacks. Metadata has only a setter. PlayerControl.getAnalytics returns this interface, so
 * callers register through the player they hold.
 */
package playback.exo;

import androidx.media3.exoplayer.analytics.AnalyticsListener;

import listeners.CueListener;
import listeners.MetadataListener;
import listeners.PlaybackParametersListener;
import listeners.PlaybackStateListener;

import timeline.TimelineListener;

/**
 * Adds and removes callbacks by kind. One metadata listener is set at a time.
 */
public interface PlaybackListener {
    void addStateListener(PlaybackStateListener stateListener);

    void removeStateListener(PlaybackStateListener stateListener);

    void addAnalyticsListener(AnalyticsListener analyticsListener);

    void addTimelineListener(TimelineListener timelineListener);

    /**
     * Unlike the other kinds, this has no matching remove method in this interface.
     */
    void setMetadataListener(MetadataListener metadataListener);

    void removeTimelineListener(TimelineListener timelineListener);

    void removeAnalyticsListener(AnalyticsListener analyticsListener);

    void addCueListener(CueListener cueListener);

    void removeCueListener(CueListener cueListener);

    void addPlaybackParametersListener(PlaybackParametersListener listener);

    void removePlaybackParametersListener(PlaybackParametersListener listener);
}
