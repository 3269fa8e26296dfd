/*
 * Sends timed metadata cues to an event bus and an analytics bus, holding them back until ready is
 * set. Cues arrive through emitCue or by being added to cues, which onTimeSpan sweeps as playback
 * progress moves. reset clears both lists and the progress mark at construction, on config and on
 * label events.
 */
package player.analytics;

import app.event.BufferEvent;
import app.event.MetadataEvent;
import app.event.PlaybackEvent;
import app.event.SetupEvent;
import app.listeners.ConfigListener;
import app.listeners.LabelEventListener;
import app.listeners.TimeSpanListener;
import app.model.Timed;

import eventdispatch.AdTagReporter;
import eventdispatch.BufferEventDispatcher;
import eventdispatch.EventBus;
import eventdispatch.PlayerEventDispatcher;

import events.AdTracking;
import events.LabelEvent;
import events.TimeSpan;

import java.util.ArrayList;
import java.util.List;

import events.ConfigEvent;

import player.VideoPlayer;

public final class MetadataCueEmitter implements ConfigListener, TimeSpanListener, LabelEventListener {
    /**
     * Emitting a cue does not remove it, so a later sweep over the same range emits it again.
     */
    public List<Timed> cues;
    /**
     * Cues emitted before ready, held until flushPendingCues.
     */
    public List<Timed> pendingCues;
    public boolean ready;
    /**
     * Progress mark of the last onTimeSpan call; -1 lets the first sweep include a cue at 0.
     */
    public double lastOffset;
    public final EventBus eventBus;
    public final EventBus analyticsBus;
    public final PlayerEventDispatcher playerEvents;
    public final AdTagReporter lifecycleEvents;
    public final BufferEventDispatcher bufferEvents;
    public VideoPlayer source;

    public MetadataCueEmitter(EventBus eventBus, EventBus analyticsBus, PlayerEventDispatcher playerDispatcher, AdTagReporter lifecycleTracker, BufferEventDispatcher bufferDispatcher) {
        lastOffset = -1;
        this.eventBus = eventBus;
        this.analyticsBus = analyticsBus;
        this.playerEvents = playerDispatcher;
        this.lifecycleEvents = lifecycleTracker;
        this.bufferEvents = bufferDispatcher;
        reset();
        bufferDispatcher.addListener(BufferEvent.BUFFER_CHANGE, this);
        lifecycleTracker.addListener(SetupEvent.SETUP, this);
        playerDispatcher.addListener(PlaybackEvent.ERROR, this);
    }

    public final void onConfig(ConfigEvent event) {
        reset();
        // This context is the player reported with each later cue.
        source = event.getContext();
    }

    public final void onTimeSpan(TimeSpan timeSpan) {
        double percentage = timeSpan.getIndex();
        double position = timeSpan.getStartTime();
        // Index is used as a percent of the end time: 50 with an end of 120 gives 60. Moving from
        // 40 to 60 sweeps (40, 60]; moving back to 30 with a start time of 10 sweeps (10, 30]; no
        // change sweeps nothing.
        double adjustedTime = (percentage / 100) * timeSpan.getEndTime();
        boolean isForward = adjustedTime > lastOffset;
        boolean isBackward = adjustedTime < lastOffset;

        // The range excludes its start, so a cue sitting on a boundary emits on one call only.
        if (isForward) {
            flushCuesInRange(lastOffset, adjustedTime);
        } else if (isBackward) {
            flushCuesInRange(position, adjustedTime);
        }

        lastOffset = adjustedTime;
    }

    public final void reset() {
        cues = new ArrayList<>();
        pendingCues = new ArrayList<>();
        ready = false;
        lastOffset = -1;
    }

    public final void flushPendingCues() {
        // Sets ready first so the held cues dispatch at once, in arrival order.
        ready = true;
        for (Timed pendingCue : pendingCues) {
            emitCue(pendingCue);
        }
        pendingCues.clear();
    }

    public final void flushCuesInRange(double startTime, double endTime) {
        for (int i = 0; i < cues.size(); i++) {
            Timed cue = cues.get(i);
            // Each cue is placed by its getDuration value.
            boolean isWithinRange = startTime < cue.getDuration() && cue.getDuration() <= endTime;
            if (isWithinRange) {
                emitCue(cue);
            }
        }
    }

    public final void emitCue(Timed cue) {
        if (!ready) {
            pendingCues.add(cue);
            return;
        }

        // The same AdTracking object goes to both buses.
        AdTracking tagEventData = new AdTracking(source, cue);
        eventBus.dispatch(MetadataEvent.METADATA_CUE_PARSED, tagEventData);
        analyticsBus.dispatch(MetadataEvent.METADATA_CUE_PARSED, tagEventData);
    }

    public final void onLabelEvent(LabelEvent event) {
        reset();
    }
}
