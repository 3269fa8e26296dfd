/*
 * Tracks timed cue points for the current playlist item and tells PlaylistItemListeners when one
 * fires. resetCuePoints loads the points as NOT_FIRED, and scheduleMessages asks the player to
 * call onCuePointReached at each start time. The suppressed flag decides whether a reached point
 * fires at once or is only marked QUEUED. Entering suppression fires every QUEUED point, and
 * onSeek recomputes the states from the seek offset.
 */
package app.constants;

import androidx.media3.exoplayer.PlayerMessage;

import app.event.PlaybackEvent;
import app.event.PlaylistEvent;
import app.event.SeekEvent;
import app.listeners.PlaybackResumedListener;
import app.listeners.PlaybackSuppressedListener;
import app.listeners.PlaylistItemListener;
import app.listeners.SeekListener;
import app.player2.MediaPlayerImpl;

import eventdispatch.ProviderLookup;

import events.IndexedEvent;
import events.OffsetPoint;
import events.PlaylistItemEvent;
import events.SourceTargetLink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import playback.exo.ExoPlayerAdapter;

import playlist.ExternalMetadata;

import progress.ContentProgressSource;

import player.VideoPlayer;

public final class CuePointScheduler implements VideoPlayer.PlayerAware, PlaybackSuppressedListener, PlaybackResumedListener, SeekListener {

    public final ProviderLookup<PlaybackEvent> playHandler;
    public final ProviderLookup<PlaylistEvent> playlistHandler;
    public final ProviderLookup<SeekEvent> seekHandler;

    public VideoPlayer player;
    public ContentProgressSource playerHolder;

    /**
     * State per cue point. Each ExternalMetadata is one key, so equal entries share a single
     * state.
     */
    public HashMap<ExternalMetadata, CuePointState> cuePoints = new HashMap<ExternalMetadata, CuePointState>();
    /**
     * True between onPlaybackSuppressed and onPlaybackResumed. While true, onCuePointReached fires
     * cue points at once instead of queuing them.
     */
    public boolean suppressed = false;

    /**
     * Messages scheduled with the player. They are only cancelled and cleared in resetCuePoints.
     */
    public ArrayList<PlayerMessage> pendingMessages = new ArrayList<PlayerMessage>();
    /**
     * A copy-on-write set, so listeners can be added or removed during fireCuePoint without
     * disturbing the loop in progress. Registering the same listener twice has no extra effect.
     */
    public Set<PlaylistItemListener> listeners = new CopyOnWriteArraySet<PlaylistItemListener>();

    /**
     * Points normally go NOT_FIRED, then QUEUED when reached unsuppressed, then FIRED. onSeek sets
     * each point back to NOT_FIRED, or to QUEUED if the offset lies inside its range.
     */
    public enum CuePointState {
        NOT_FIRED, QUEUED, FIRED
    }

    /**
     * The three ProviderLookup arguments are kept, and this instance registers itself on each
     * before playerHolder is assigned.
     */
    public CuePointScheduler(ProviderLookup<SeekEvent> seekEvents, ProviderLookup<PlaybackEvent> playEvents, ProviderLookup<PlaylistEvent> playlistEvents, ContentProgressSource playerHolder) {
        this.playHandler = playEvents;
        this.playlistHandler = playlistEvents;
        this.seekHandler = seekEvents;

        playEvents.addListener(PlaybackEvent.PLAY, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        seekEvents.addListener(SeekEvent.SEEK, this);
        this.playerHolder = playerHolder;
    }

    /**
     * Schedules messages, then fires every point already QUEUED. fireCuePoint only overwrites
     * existing keys, so the keySet iteration sees no structural change.
     */
    @Override
    public void onPlaybackSuppressed(SourceTargetLink evt) {
        this.suppressed = true;
        scheduleMessages();

        if (this.cuePoints != null) {
            for (ExternalMetadata meta : this.cuePoints.keySet()) {
                if (this.cuePoints.get(meta) == CuePointState.QUEUED) {
                    fireCuePoint(meta);
                }
            }
        }
    }

    /**
     * Clears suppression and replaces all cue points with those of the resumed item.
     */
    @Override
    public void onPlaybackResumed(IndexedEvent evt) {
        this.suppressed = false;
        resetCuePoints(evt.getItem().getExternalMetadata());
    }

    // Posts a player message at each cue point's start time (seconds converted to ms)
    public void scheduleMessages() {
        if (this.cuePoints != null) {
            for (final ExternalMetadata meta : this.cuePoints.keySet()) {
                // Requires getPlayer() to return a MediaPlayerImpl whose playerControl is an
                // ExoPlayerAdapter, or the casts throw. With a null playerControl nothing is
                // scheduled.
                if (((MediaPlayerImpl) playerHolder.getPlayer()).playerControl != null) {
                    // Start time is in seconds and the cast truncates: 12.5 gives 12500 ms, and
                    // 1.2345 gives 1234 ms.
                    PlayerMessage msg = ((ExoPlayerAdapter) ((MediaPlayerImpl) playerHolder.getPlayer()).playerControl).sendMessage((int) (meta.getStartTime() * 1000), meta, target -> onCuePointReached(target));
                    this.pendingMessages.add(msg);
                }
            }
        }
    }

    /**
     * Old state and messages are discarded first, so a null or empty list leaves the scheduler
     * with no cue points and nothing scheduled.
     */
    public void resetCuePoints(List<ExternalMetadata> cps) {
        this.cuePoints.clear();

        // Cancels before clearing the list. Otherwise the old messages could no longer be reached
        // and would still call onCuePointReached.
        for (PlayerMessage msg : this.pendingMessages) {
            msg.cancel();
        }

        this.pendingMessages.clear();

        if (cps == null || cps.size() <= 0) {
            return;
        }

        for (ExternalMetadata metadata : cps) {
            this.cuePoints.put(metadata, CuePointState.NOT_FIRED);
        }

        scheduleMessages();
    }

    /**
     * Suppressed: fires unless the point is already FIRED, so a second reach does nothing. A key
     * absent from the map reads null, so it fires and gets added. Not suppressed: the state
     * becomes QUEUED, even over FIRED.
     */
    public void onCuePointReached(ExternalMetadata metadata) {
        if (this.suppressed) {
            if (this.cuePoints.get(metadata) != CuePointState.FIRED) {
                fireCuePoint(metadata);
            }
        } else {
            this.cuePoints.put(metadata, CuePointState.QUEUED);
        }
    }

    public void fireCuePoint(ExternalMetadata metadata) {
        metadata.getIndex();
        metadata.getStartTime();
        metadata.getEndTime();
        // Marked FIRED before listeners run, so a listener that re-enters onCuePointReached while
        // suppressed does not fire the point again.
        this.cuePoints.put(metadata, CuePointState.FIRED);

        // player stays null until setPlayer is called, and the event is then built with null.
        PlaylistItemEvent evt = new PlaylistItemEvent(this.player, metadata);

        for (PlaylistItemListener listener : this.listeners) {
            listener.onPlaylistItem(evt);
        }
    }

    @Override
    public void setPlayer(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onSeek(OffsetPoint evt) {
        // First pass resets every point, so points fired before the seek can fire again.
        for (ExternalMetadata metadata : this.cuePoints.keySet()) {
            this.cuePoints.put(metadata, CuePointState.NOT_FIRED);
        }

        for (ExternalMetadata metadata : this.cuePoints.keySet()) {
            double position = evt.getOffset();
            // Both ends are inclusive, and the offset is compared without the ×1000 scaling. For a
            // start of 10 and end of 20, offset 20 gives QUEUED and 20.1 leaves NOT_FIRED. No
            // messages are rescheduled here.
            if (position >= metadata.getStartTime() && position <= metadata.getEndTime()) {
                this.cuePoints.put(metadata, CuePointState.QUEUED);
            }
        }
    }

}
