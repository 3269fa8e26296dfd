/*
 * Turns HLS playlist tags into cue callbacks timed to playback. Each timeline change carrying an
 * HlsManifest records the playlist start and hands the tags to the PlaylistParser, whose parsed
 * cues come back through scheduleNewCues and are scheduled as player messages at their playback
 * position. Date-based cues are also handed to the MetadataCueEmitter. When a message fires,
 * handleMessage passes its cue to every CueListener, skipping a repeat of the last cue until a
 * seek clears it.
 */
package player.analytics;

import android.os.Handler;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.PlayerMessage;
import androidx.media3.exoplayer.hls.HlsManifest;
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist;

import app.event.PlaylistEvent;
import app.event.SeekEvent;
import app.listeners.CueListener;
import app.listeners.PlaybackResumedListener;
import app.listeners.SeekedListener;
import app.model.Segment;
import app.model.Timed;
import app.model.TimedSegment;

import events.CueEvent;
import events.DateRangeTag;
import events.DurationHolder;
import events.IndexedEvent;
import events.ProgramDateTimeTag;

import eventdispatch.EventSource;
import eventdispatch.SeekEventDispatcher;

import timeline.TimelineListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import playback.exo.ExoPlayerAdapter;
import playlist2.PlaylistParser;

import player.VideoPlayer;

public final class HlsCueScheduler implements PlayerMessage.Target, VideoPlayer.PlayerAware, PlaybackResumedListener, SeekedListener, TimelineListener {
    public final MetadataCueEmitter cueEmitter;
    public final PlaylistParser tagParser;
    /**
     * Cues already scheduled on this timeline, matched by equals to avoid duplicates; cleared only
     * on a reason-0 timeline change.
     */
    public List<CueEvent> pendingCues;
    /**
     * Sent messages, kept so cancelScheduledMessages can cancel them.
     */
    public List<PlayerMessage> scheduledMessages;
    public ListenerSet listenerSet;
    public ExoPlayerAdapter player;
    public VideoPlayer dataSource;
    public CueEvent lastCue;
    public long startTimeMs;
    public final long anchorTimeMs = -1;
    /**
     * Start of the baseline playlist in ms; -1 means none yet, and onPlaybackResumed resets it so
     * the next playlist becomes the baseline.
     */
    public long lastPlaylistStart = -1;

    public HlsCueScheduler(EventSource dispatcher, SeekEventDispatcher seekEventDispatcher, MetadataCueEmitter cueEmitter, ListenerSet listenerSet, PlaylistParser tagEvaluator) {
        this.cueEmitter = cueEmitter;
        this.pendingCues = new ArrayList<>();
        this.scheduledMessages = new ArrayList<>();
        seekEventDispatcher.addListener(SeekEvent.SEEKED, this);
        dispatcher.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.listenerSet = listenerSet;
        this.tagParser = tagEvaluator;
    }

    /**
     * Strips already pending cues from the parser's own list, then records and schedules the rest,
     * so a cue repeated across playlist refreshes is scheduled once.
     */
    private void scheduleNewCues(List<CueEvent> newCues) {
        newCues.removeAll(pendingCues);
        List<CueEvent> uniqueCues = new ArrayList<>(newCues);
        pendingCues.addAll(uniqueCues);
        scheduleCues(uniqueCues);
    }

    @Override
    public void onSeeked(DurationHolder holder) {
        // Forgetting the last cue lets a message repeat its cue after a seek back over it.
        lastCue = null;
    }

    @Override
    public void onPlaybackResumed(IndexedEvent event) {
        lastPlaylistStart = -1;
    }

    public final void cancelScheduledMessages() {
        for (PlayerMessage msg : scheduledMessages) {
            msg.cancel();
        }
        scheduledMessages.clear();
    }

    public final void scheduleCues(List<CueEvent> cues) {
        // Does nothing while player is unset; cues passed in from scheduleNewCues still stay in
        // pendingCues.
        if (player == null) return;
        for (CueEvent cue : cues) {
            boolean isProgramDateTime = cue.getType() == CueEvent.Type.PROGRAM_DATE_TIME;
            boolean isDateRange = cue.getType() == CueEvent.Type.DATE_RANGE;
            long delay = 0;
            if (isProgramDateTime) {
                ProgramDateTimeTag tag = (ProgramDateTimeTag) cue;
                Date cueDate = tag.getDate();
                // E.g. a cue dated 12,000 ms after startTimeMs is delivered at position 12,000 ms.
                delay = cueDate.getTime() - startTimeMs;
                Timed timed = new TimedSegment(tag.getText(), tag.getStart(), tag.getEnd(), tag.getDate());
                // values under 1.0 are emitted now, the rest wait for flushCuesInRange
                if (timed.getDuration() < 1.0) {
                    cueEmitter.emitCue(timed);
                } else {
                    cueEmitter.cues.add(timed);
                }
            } else if (isDateRange) {
                DateRangeTag tag = (DateRangeTag) cue;
                Date startDate = tag.getStartDate();
                // Without a start date, the start in seconds is scaled to ms: a start of 2.7 gives
                // 2700 ms.
                delay = startDate != null ? startDate.getTime() - startTimeMs : (long) (tag.getStart() * 1000L);
                Timed timed = new Segment(tag.getText(), tag.getStart(), tag.getEnd(), tag.getAttributes(), tag.getId(), tag.getStartDate(), tag.getDuration());
                if (timed.getDuration() < 1.0) {
                    cueEmitter.emitCue(timed);
                } else {
                    cueEmitter.cues.add(timed);
                }
            } else {
                // Other cue types use their start in seconds: 4.5 becomes 4500 ms.
                delay = (long) (cue.getStart() * 1000L);
            }
            // Not deleted after delivery, so the message fires again whenever playback passes that
            // position again, which lastCue filters; new Handler() delivers on the calling
            // thread's Looper.
            PlayerMessage message = player.player.createMessage(this)
                    .setPosition(delay)
                    .setDeleteAfterDelivery(false)
                    .setHandler(new Handler())
                    .setPayload(cue);
            scheduledMessages.add(message.send());
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        // Only reason 0 cancels existing messages, and then forgets their cues so the new
        // playlist's cues are scheduled again; otherwise pendingCues is kept.
        if (reason == 0) {
            cancelScheduledMessages();
            pendingCues.clear();
        }
        if (manifest instanceof HlsManifest) {
            HlsManifest hlsManifest = (HlsManifest) manifest;
            HlsMediaPlaylist playlist = hlsManifest.mediaPlaylist;
            // startTimeUs is in microseconds, so dividing by 1000 gives ms.
            startTimeMs = playlist.startTimeUs / 1000L;
            long currentStart = playlist.startTimeUs / 1000L;
            if (lastPlaylistStart == -1) {
                lastPlaylistStart = currentStart;
            }

            // The ms difference divided by 1000 gives whole seconds since the baseline: starts of
            // 5,000,000 and 5,006,500 ms give 6.
            long offset = (currentStart - lastPlaylistStart) / 1000L;
            tagParser.parse(playlist.tags, dataSource, offset, this::scheduleNewCues);
        }
    }

    @Override
    public void handleMessage(int messageType, Object payload) {
        // Only CueEvent payloads reach listeners, and one equal to lastCue is dropped.
        if (payload instanceof CueEvent && !payload.equals(lastCue)) {
            lastCue = (CueEvent) payload;
            for (CueListener listener : listenerSet.listeners) {
                listener.onCue(lastCue);
            }
        }
    }

    public final void setPlayer(VideoPlayer player) {
        // Sets only the player passed on to the tag parser, not the field used for scheduling.
        this.dataSource = player;
    }
}
