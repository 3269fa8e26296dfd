/*
 * Relays ExoPlayer events to per-kind listener lists. The constructor registers this forwarder and
 * a PlaybackEventLogger on the player. Each callback then loops over the matching copy-on-write
 * list (state, playback parameters, timeline, cues) or calls the single metadata listener.
 * Analytics listeners are not stored here but passed straight to the player. Copy-on-write lists
 * let listeners be added or removed during delivery without disturbing the loop in progress.
 */
package playback.exo;

import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

import listeners.CueListener;
import listeners.MetadataListener;
import listeners.PlaybackParametersListener;
import listeners.PlaybackStateListener;
import timeline.TimelineListener;

import androidx.media3.common.text.Cue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listener forwarder implementation for relaying events from the player.
 * Every event is forwarded to each attached listener that belongs to the list.
 */
public final class PlayerEventForwarder implements Player.Listener, PlaybackListener {

    /**
     * State listeners receive errors, state changes, first-frame and video-size events.
     */
    public final CopyOnWriteArrayList<PlaybackStateListener> stateListeners = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<PlaybackParametersListener> playbackParametersListeners = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<TimelineListener> timelineListeners = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<CueListener> cueListeners = new CopyOnWriteArrayList<>();
    public final ExoPlayer player;
    /**
     * A single slot that setMetadataListener replaces. While it is null, metadata is dropped.
     */
    public MetadataListener metadataListener;

    public PlayerEventForwarder(final ExoPlayer player, final PlaybackEventLogger analyticsListener) {
        this.player = player;
        // Registration happens at construction, so events flow as soon as the forwarder exists.
        // The logger hears the player directly, not through these lists.
        player.addListener(this);
        player.addListener(analyticsListener);
    }

    /**
     * Removes a state listener
     */
    @Override
    public final void removeStateListener(PlaybackStateListener playerStateListener) {
        stateListeners.remove(playerStateListener);
    }

    /**
     * Adds a state listener
     */
    @Override
    public final void addStateListener(PlaybackStateListener playerStateListener) {
        stateListeners.add(playerStateListener);
    }

    @Override
    public final void addAnalyticsListener(AnalyticsListener analyticsListener) {
        // Delegated to the player, so this class keeps no record of analytics listeners.
        player.addAnalyticsListener(analyticsListener);
    }

    @Override
    public final void removeCueListener(CueListener cueListener) {
        cueListeners.remove(cueListener);
    }

    @Override
    public final void setMetadataListener(MetadataListener metadataListener) {
        this.metadataListener = metadataListener;
    }

    @Override
    public final void addCueListener(CueListener cueListener) {
        cueListeners.add(cueListener);
    }

    @Override
    public final void removeAnalyticsListener(AnalyticsListener analyticsListener) {
        player.removeAnalyticsListener(analyticsListener);
    }

    /**
     * Removes a timeline listener
    **/
    @Override
    public final void removeTimelineListener(TimelineListener playerTimelineListener) {
        timelineListeners.remove(playerTimelineListener);
    }

    /**
     * Adds a timeline listener
     */
    @Override
    public final void addTimelineListener(TimelineListener playerTimelineListener) {
        timelineListeners.add(playerTimelineListener);
    }

    @Override
    public final void removePlaybackParametersListener(PlaybackParametersListener listener) {
        playbackParametersListeners.remove(listener);
    }

    @Override
    public final void addPlaybackParametersListener(PlaybackParametersListener listener) {
        playbackParametersListeners.add(listener);
    }

    // Player.Listener

    @Override
    public final void onCues(List<Cue> cues) {
        // Listeners are called in insertion order on the thread that delivers the player callback.
        for (final CueListener cueListener : cueListeners) {
            cueListener.onCues(cues);
        }
    }

    @Override
    public final void onMetadata(Metadata metadata) {
        // Metadata goes to at most one listener.
        if (metadataListener != null) {
            metadataListener.onMetadata(metadata);
        }
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        for (final PlaybackParametersListener listener : playbackParametersListeners) {
            listener.onPlaybackParametersChanged(playbackParameters);
        }
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        // Errors travel over the state listener list. There is no separate error list.
        for (final PlaybackStateListener stateListener : stateListeners) {
            stateListener.onPlayerError(error);
        }
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Each state listener gets the play-when-ready flag and the playback state together in one
        // call.
        for (final PlaybackStateListener stateListener : stateListeners) {
            stateListener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public final void onRenderedFirstFrame() {
        for (final PlaybackStateListener stateListener : stateListeners) {
            stateListener.onRenderedFirstFrame();
        }
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
        for (final TimelineListener timelineListener : timelineListeners) {
            // The manifest is read from the player at delivery time and passed alongside. It is
            // null for sources without one.
            timelineListener.onTimelineChanged(timeline, player.getCurrentManifest(), reason);
        }
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        for (final PlaybackStateListener stateListener : stateListeners) {
            stateListener.onVideoSizeChanged(videoSize);
        }
    }

    /**
     * This and the callbacks below are accepted but forwarded to no listener.
     */
    @Override
    public final void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public final void onPositionDiscontinuity(int reason) {
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {

    }

}
