/*
 * Drives the player's control overlay by publishing observable flags for the transport buttons,
 * mute and fullscreen visibility, the buffer indicator, title and description, and rewriting them
 * from listener callbacks. attach stores config, sets starting values and registers this object on
 * seven dispatchers; detach unregisters it and drops config; release then drops the dispatchers,
 * so detach must come before release. Whether controls may show is worked out from the
 * PlayerStateTracker's state, preloaded and adPlaying plus suppressed, mostly via canShowControls.
 * Callbacks share flags: isTimeUnknown gates the seek buttons, playlistSize gates playlist
 * navigation, and layoutPending and interactionPending are each armed and later consumed once.
 */
package ads.vast.viewmodel;

import app.listeners.AdCreativeCompanionListener;
import app.listeners.CompanionAssetListener;
import app.listeners.SourceStateChangeListener;
import app.listeners.FullscreenStateListener;
import app.listeners.LabelEventListener;
import app.listeners.FullscreenListener;
import app.listeners.SourceTargetListener;
import app.listeners.PlaybackSuppressedListener;
import app.listeners.ErrorListener;
import app.listeners.PlaybackResumedListener;
import app.listeners.EventListListener;
import app.listeners.LengthListener;
import app.listeners.SeekListener;
import app.listeners.SeekedListener;
import app.listeners.TextIndexEventListener;
import app.listeners.TimeListener;

import app.event.AdEvent2;
import app.event.CastEvent;
import app.event.FullscreenEvent;
import app.event.PlaybackEvent;
import app.event.PlaylistEvent;
import app.event.SeekEvent;
import app.event.SetupEvent;

import app.player.controls.ControlsManager;
import app.player.controls.ControlsState;
import app.player.controls.ControlsHost;

import app.player2.MediaPlayerImpl;
import app.player3.PlayerController;
import app.webbridge.PlayerStateTracker;
import app.webbridge.WebPlayerBridge;

import controls.ControlsHub;

import eventdispatch.CastEventDispatcher;
import eventdispatch.EventFilter;
import eventdispatch.EventBus;
import eventdispatch.EventSource;
import eventdispatch.FullscreenEventDispatcher;
import eventdispatch.PlaybackEventSource;
import eventdispatch.SeekEventDispatcher;
import eventdispatch.SetupEventDispatcher;

import events.AdCreativeCompanion;
import events.CompanionAsset;
import events.DurationHolder;
import events.ErrorEvent;
import events.EventList;
import events.FullscreenState;
import events.IndexedEvent;
import events.LabelEvent;
import events.Length;
import events.OffsetPoint;
import events.SourceStateChange;
import events.SourceTarget;
import events.SourceTargetLink;
import events.TextIndexEvent;
import events.TimeRangeEvent;
import events.ToggleEvent;

import observable.MutableValue;

import pip.control.PipController;
import playback.exo.PositionListener;
import player.PlayReason;
import player.PlayerState;
import ui.visibility.PlayerConfig;
import views.CenterControls;

public final class PlayerControlsViewModel extends BasePlaybackMenu implements AdCreativeCompanionListener,
        CenterControls,
        CompanionAssetListener,
        SourceStateChangeListener,
        FullscreenStateListener,
        LabelEventListener,
        FullscreenListener,
        SourceTargetListener,
        PlaybackSuppressedListener,
        ErrorListener,
        PlaybackResumedListener,
        EventListListener,
        LengthListener,
        SeekListener,
        SeekedListener,
        TextIndexEventListener,
        TimeListener {

    /**
     * The same tracker is also handed to the base class; its state, preloaded and adPlaying decide
     * whether the controls may show.
     */
    public final PlayerStateTracker model;

    public MutableValue<Boolean> playEnabled = new MutableValue<>();

    public MutableValue<Boolean> pauseEnabled = new MutableValue<>();

    public MutableValue<Boolean> playlistNavEnabled = new MutableValue<>();

    public MutableValue<Boolean> seekBackEnabled = new MutableValue<>();

    public MutableValue<Boolean> seekForwardEnabled = new MutableValue<>();

    public MutableValue<Boolean> castEnabled = new MutableValue<>();

    public MutableValue<Boolean> stopEnabled = new MutableValue<>();

    public MutableValue<Boolean> muteVisible = new MutableValue<>();

    public MutableValue<String> title = new MutableValue<>();

    public MutableValue<Boolean> rewindEnabled = new MutableValue<>();

    public MutableValue<String> description = new MutableValue<>();

    public MutableValue<Boolean> forwardEnabled = new MutableValue<>();

    public MutableValue<Boolean> playbackActive = new MutableValue<>();

    public MutableValue<Boolean> fullscreenVisible = new MutableValue<>();

    public MutableValue<Boolean> bufferVisible = new MutableValue<>();

    public PipController.EnterCondition enterCondition;

    public MutableValue<Boolean> pipEnabled = new MutableValue<>();

    public WebPlayerBridge player;

    public final PlayerController eventTracker;

    public ControlsManager.CastingCallbacks castingCallbacks;

    public PlayerConfig config;

    public PositionListener sessionManager;

    public PlaybackEventSource playbackEvents;

    public EventSource playlistEvents;

    public SeekEventDispatcher seekEvents;

    public SetupEventDispatcher lifecycleEvents;

    public EventFilter adEvents;

    public FullscreenEventDispatcher fullscreenEvents;

    public AdInteractionPresenter adInteraction;

    public CastEventDispatcher castEvents;

    /**
     * Set by onLabelEvent and onTextIndexEvent and cleared only by resetState.
     */
    public boolean userInteracted = false;
    /**
     * Raw request stored by setPlayRequested; onPlaybackSuppressed publishes it to playbackActive
     * as is, without the state check that setPlayRequested applies.
     */
    public boolean playRequested;

    /**
     * Armed by onAdCreativeCompanion and resetState; the next onPlaybackSuppressed clears it,
     * restores visibility and calls startPlayback.
     */
    public boolean layoutPending = false;

    /**
     * Set by onCompanionAsset and cleared by onAdCreativeCompanion; only onSourceStateChange reads
     * it.
     */
    public boolean adPlaying = false;

    /**
     * Set by resetState. Cleared by onPlaybackSuppressed, onError, or setControlsActive, which also
     * plays once.
     */
    public boolean interactionPending = false;

    public boolean resumeOnReady;

    public boolean isLoopable;

    /**
     * True after onTime reports an end of exactly -1; while it is true, onPlaybackSuppressed and
     * onSourceTarget leave the seek buttons as they are instead of enabling them.
     */
    public boolean isTimeUnknown = false;

    /**
     * True after onTime reports an end below -1; its only use is letting onTime skip repeated
     * reports.
     */
    public boolean isLive = false;

    /**
     * Taken from the item index in onPlaybackResumed.
     */
    public int currentIndex = 0;
    /**
     * Set from onEventList. Playlist navigation is enabled only when this is above 1, so an
     * empty list gives 0 and leaves it disabled.
     */
    public int playlistSize = 0;

    /**
     * Only stores the collaborators; this object registers itself with the dispatchers in attach,
     * not here.
     */
    public PlayerControlsViewModel(ControlsState controlsContainer, WebPlayerBridge webPlayerBridge, PlayerController eventTracker, PositionListener sessionManager3, SetupEventDispatcher setupEventDispatcher, EventBus eventHub2, PlaybackEventSource playbackEventDispatcher, EventSource eventSource, SeekEventDispatcher seekEventDispatcher, EventFilter eventFilter, FullscreenEventDispatcher fullscreenEventDispatcher, CastEventDispatcher castEventDispatcher, ControlsHub controlsState, ControlsHost playbackController, AdInteractionPresenter adInteraction, PlayerStateTracker playerStateTracker, ControlsManager.CastingCallbacks callbacks) {
        super(eventHub2, playbackController, controlsContainer, controlsState, playerStateTracker);
        this.model = playerStateTracker;
        this.castingCallbacks = callbacks;
        this.player = webPlayerBridge;
        this.eventTracker = eventTracker;
        this.sessionManager = sessionManager3;
        this.playbackEvents = playbackEventDispatcher;
        this.playlistEvents = eventSource;
        this.seekEvents = seekEventDispatcher;
        this.lifecycleEvents = setupEventDispatcher;
        this.adEvents = eventFilter;
        this.fullscreenEvents = fullscreenEventDispatcher;
        this.adInteraction = adInteraction;
        this.castEvents = castEventDispatcher;
    }

    /**
     * Every transport button starts disabled and the buffer indicator visible until playback
     * events arrive. config must be non-null, because onPlaybackSuppressed, onError and
     * onFullscreen read it.
     */
    @Override
    public final void attach(PlayerConfig config2) {
        super.attach(config2);
        this.config = config2;
        this.playEnabled.setValue(Boolean.FALSE);
        this.pauseEnabled.setValue(Boolean.FALSE);
        this.playlistNavEnabled.setValue(Boolean.FALSE);
        this.seekBackEnabled.setValue(Boolean.FALSE);
        this.castEnabled.setValue(Boolean.FALSE);
        this.seekForwardEnabled.setValue(Boolean.FALSE);
        this.stopEnabled.setValue(Boolean.FALSE);
        this.muteVisible.setValue(Boolean.FALSE);
        this.fullscreenVisible.setValue(Boolean.FALSE);
        this.bufferVisible.setValue(Boolean.TRUE);
        this.lifecycleEvents.addListener(SetupEvent.READY, this);
        this.lifecycleEvents.addListener(SetupEvent.SETUP_ERROR, this);
        this.playbackEvents.addListener(PlaybackEvent.ERROR, this);
        this.playbackEvents.addListener(PlaybackEvent.PLAY, this);
        this.playbackEvents.addListener(PlaybackEvent.PAUSE, this);
        this.playbackEvents.addListener(PlaybackEvent.BUFFER, this);
        this.playlistEvents.addListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
        this.playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.playlistEvents.addListener(PlaylistEvent.PLAYLIST, this);
        this.seekEvents.addListener(SeekEvent.SEEKED, this);
        this.seekEvents.addListener(SeekEvent.SEEK, this);
        this.seekEvents.addListener(SeekEvent.TIME, this);
        this.adEvents.addListener(AdEvent2.AD_BREAK_START, this);
        this.adEvents.addListener(AdEvent2.AD_BREAK_END, this);
        this.fullscreenEvents.addListener(FullscreenEvent.FULLSCREEN, this);
        this.castEvents.addListener(CastEvent.CAST, this);
        this.title.setValue("");
        this.description.setValue("");
        // Rewind and forward start from config alone; later callbacks also fold in the
        // seek-disabled state or user interaction.
        this.rewindEnabled.setValue(Boolean.valueOf(config2.isRewindEnabled()));
        this.forwardEnabled.setValue(Boolean.valueOf(config2.isForwardEnabled()));
        this.resumeOnReady = false;
        this.isLoopable = config2.getPlaybackOptions().isLoopable();
    }

    /**
     * This removes the setup, playback, playlist, seek, ad, fullscreen and cast listeners and nulls
     * config. Handlers that read config must not run after this.
     */
    @Override
    public final void detach() {
        // detach dereferences every dispatcher, so it must run before release nulls them.
        super.detach();
        this.lifecycleEvents.removeListener(SetupEvent.SETUP_ERROR, this);
        this.lifecycleEvents.removeListener(SetupEvent.READY, this);
        this.playbackEvents.removeListener(PlaybackEvent.PLAY, this);
        this.playbackEvents.removeListener(PlaybackEvent.PAUSE, this);
        this.playbackEvents.removeListener(PlaybackEvent.ERROR, this);
        this.playbackEvents.removeListener(PlaybackEvent.BUFFER, this);
        this.playlistEvents.removeListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
        this.playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.playlistEvents.removeListener(PlaylistEvent.PLAYLIST, this);
        this.seekEvents.removeListener(SeekEvent.SEEK, this);
        this.seekEvents.removeListener(SeekEvent.SEEKED, this);
        this.seekEvents.removeListener(SeekEvent.TIME, this);
        this.adEvents.removeListener(AdEvent2.AD_BREAK_START, this);
        this.adEvents.removeListener(AdEvent2.AD_BREAK_END, this);
        this.fullscreenEvents.removeListener(FullscreenEvent.FULLSCREEN, this);
        this.castEvents.removeListener(CastEvent.CAST, this);
        this.config = null;
    }

    /**
     * Puts the buttons in the playing layout: buffer hidden, pause on, and play, stop and cast
     * off. Seek buttons are switched on unless isTimeUnknown, but never switched off here. Rewind
     * and forward need both the config flag and a player that does not report seek disabled. For
     * example, config rewind on with seek disabled gives false.
     */
    @Override
    public final void onPlaybackSuppressed(SourceTargetLink sourceTarget) {
        // Consumes interactionPending so a later setControlsActive does not send the extra
        // interaction play.
        this.interactionPending = false;

        this.bufferVisible.setValue(Boolean.FALSE);
        this.playEnabled.setValue(Boolean.FALSE);
        this.pauseEnabled.setValue(Boolean.TRUE);

        if (!this.isTimeUnknown) {
            this.seekBackEnabled.setValue(Boolean.TRUE);
            this.seekForwardEnabled.setValue(Boolean.TRUE);
        }
        this.stopEnabled.setValue(Boolean.FALSE);
        this.castEnabled.setValue(Boolean.FALSE);

        // Example: a playlist of 1 gives false, and a playlist of 3 gives true.
        this.playlistNavEnabled.setValue(Boolean.valueOf(this.playlistSize > 1));

        this.rewindEnabled.setValue(Boolean.valueOf(this.config.isRewindEnabled() && !((MediaPlayerImpl) this.player.playerProvider.getPlayer()).isSeekDisabled()));
        this.forwardEnabled.setValue(Boolean.valueOf(this.config.isForwardEnabled() && !((MediaPlayerImpl) this.player.playerProvider.getPlayer()).isSeekDisabled()));
        // Publishes the raw request, so playbackActive can be true here even in a state that
        // setPlayRequested would reject.
        this.playbackActive.setValue(Boolean.valueOf(playRequested));

        // An ad break ended before playback resumed: restore the controls once.
        if (layoutPending) {
            layoutPending = false;
            setControlsVisible(!(model.adPlaying || suppressed));
            startPlayback();
        }
    }

    /**
     * Controls are hidden while the tracker reports an ad or suppressed is set; otherwise they
     * show unless this object's own adPlaying is set. Example: tracker ad false, suppressed false
     * and adPlaying true gives hidden. Only stop stays enabled.
     */
    @Override
    public final void onSourceStateChange(SourceStateChange sourceTarget) {
        setControlsVisible(model.adPlaying || suppressed ? false : !this.adPlaying);
        this.castEnabled.setValue(Boolean.FALSE);
        this.playEnabled.setValue(Boolean.FALSE);
        this.pauseEnabled.setValue(Boolean.FALSE);
        this.stopEnabled.setValue(Boolean.TRUE);
    }

    /**
     * Disables every transport button except cast and hides the buffer indicator. Rewind and
     * forward return to the plain config values, without the seek-disabled test that
     * onPlaybackSuppressed applies. It also drops interactionPending.
     */
    @Override
    public final void onError(ErrorEvent sourceTarget) {
        this.interactionPending = false;
        setControlsVisible(!(model.adPlaying || suppressed));
        this.castEnabled.setValue(Boolean.TRUE);
        this.playEnabled.setValue(Boolean.FALSE);
        this.pauseEnabled.setValue(Boolean.FALSE);
        this.playlistNavEnabled.setValue(Boolean.FALSE);
        this.seekBackEnabled.setValue(Boolean.FALSE);
        this.seekForwardEnabled.setValue(Boolean.FALSE);
        this.stopEnabled.setValue(Boolean.FALSE);
        this.rewindEnabled.setValue(Boolean.valueOf(this.config.isRewindEnabled()));
        this.forwardEnabled.setValue(Boolean.valueOf(this.config.isForwardEnabled()));
        this.bufferVisible.setValue(Boolean.FALSE);
    }

    /**
     * Sets the ready-to-play layout: play on; pause, stop and cast off; playlist navigation by
     * playlistSize; and seek buttons switched on only while the duration is known.
     */
    @Override
    public final void onSourceTarget(SourceTarget sourceTarget) {
        setControlsVisible(!(model.adPlaying || suppressed));
        this.playEnabled.setValue(Boolean.TRUE);
        this.pauseEnabled.setValue(Boolean.FALSE);
        this.stopEnabled.setValue(Boolean.FALSE);
        this.castEnabled.setValue(Boolean.FALSE);
        this.playlistNavEnabled.setValue(Boolean.valueOf(this.playlistSize > 1));
        if (!this.isTimeUnknown) {
            this.seekBackEnabled.setValue(Boolean.TRUE);
            this.seekForwardEnabled.setValue(Boolean.TRUE);
        }
    }

    @Override
    public final void onCompanionAsset(CompanionAsset companionAsset) {
        // adPlaying is this object's own flag and is separate from model.adPlaying. Until
        // onAdCreativeCompanion clears it, onSourceStateChange keeps the controls hidden.
        this.adPlaying = true;
        this.bufferVisible.setValue(Boolean.FALSE);
        // Hides the controls outright, without consulting canShowControls.
        setControlsVisible(Boolean.FALSE);
    }

    @Override
    public final void onAdCreativeCompanion(AdCreativeCompanion adCreativeCompanion) {
        this.adPlaying = false;

        // Restoring the controls is deferred. The next onPlaybackSuppressed consumes this flag, shows the
        // controls if no ad is playing and they are not suppressed, and calls startPlayback
        // exactly once.
        this.layoutPending = true;
    }

    /**
     * Example trace starting with both flags false. An end of -1 sets isTimeUnknown and disables
     * seeking; another -1 returns early. An end of -5 then sets isLive, enables seeking and clears
     * isTimeUnknown; another -5 returns early. An end of 30 clears both flags and leaves the seek
     * buttons unchanged.
     */
    @Override
    public final void onTime(TimeRangeEvent timeRange) {
        // A value of -1 and values below -1 are tracked separately; repeated reports are ignored.
        if ((timeRange.getEnd() == -1.0d && this.isTimeUnknown) || timeRange.getEnd() < -1.0d && this.isLive) {
            return;
        }
        if (timeRange.getEnd() < -1.0d) {
            this.isLive = true;
            this.seekBackEnabled.setValue(Boolean.TRUE);
            this.seekForwardEnabled.setValue(Boolean.TRUE);
        } else {
            this.isLive = false;
        }
        if (timeRange.getEnd() == -1.0d) {
            this.isTimeUnknown = true;
            this.seekBackEnabled.setValue(Boolean.FALSE);
            this.seekForwardEnabled.setValue(Boolean.FALSE);
            return;
        }
        this.isTimeUnknown = false;
    }

    /**
     * Only the count is kept; onPlaybackSuppressed, onSourceTarget and onFullscreenState read it
     * to gate playlist navigation.
     */
    @Override
    public final void onEventList(EventList eventList) {
        this.playlistSize = eventList.getEvents().size();
    }

    /**
     * The event's visibility drives both fullscreen and mute visibility. Rewind and forward follow
     * config but stay off once userInteracted is set, until resetState clears it. Because it reads
     * config, it needs attach to have run and detach not yet.
     */
    @Override
    public final void onFullscreen(ToggleEvent toggleEvent) {
        this.fullscreenVisible.setValue(toggleEvent.isVisible());
        this.muteVisible.setValue(toggleEvent.isVisible());
        this.rewindEnabled.setValue(Boolean.valueOf(this.config.isRewindEnabled() && !this.userInteracted));
        this.forwardEnabled.setValue(Boolean.valueOf(this.config.isForwardEnabled() && !this.userInteracted));
    }

    /**
     * Marks user interaction, which keeps rewind and forward off in later onFullscreen calls, then
     * disables the transport buttons through resetControls.
     */
    @Override
    public final void onLabelEvent(LabelEvent labelEvent) {
        this.userInteracted = true;
        resetControls();
    }

    /**
     * Same effect as onLabelEvent.
     */
    @Override
    public final void onTextIndexEvent(TextIndexEvent textIndexEvent) {
        this.userInteracted = true;
        resetControls();
    }

    public final void setPipEnabled(boolean enabled) {
        pipEnabled.setValue(enabled);
    }

    /**
     * Sends the same interaction play and startPlayback pair that setControlsActive sends once
     * when interactionPending is armed.
     */
    public final void notifyInteraction() {
        this.eventTracker.playWithReason(PlayReason.INTERACTION);
        startPlayback();
    }

    /**
     * Does nothing when settingsState exists and the player is in ERROR or COMPLETE, or the
     * settings lock or hide the controls; with a null settingsState no check applies. Otherwise it
     * sets visibility and starts playback if active. A pending interaction then fires even when
     * active is false. So active true with interactionPending set calls startPlayback twice and
     * playWithReason once.
     */
    public final void setControlsActive(boolean active) {
        boolean isInErrorOrDone = false;

        if (this.settingsState != null && (this.model.state == PlayerState.ERROR || this.model.state == PlayerState.COMPLETE || this.settingsState.controlsLocked || this.settingsState.controlsHidden)) {
            isInErrorOrDone = true;
        }
        if (isInErrorOrDone) {
            return;
        }
        setControlsVisible(Boolean.valueOf(active));
        if (active) {
            startPlayback();
        }
        if (this.interactionPending) {
            this.interactionPending = false;
            this.eventTracker.playWithReason(PlayReason.INTERACTION);
            startPlayback();
        }
    }

    /**
     * Equal values return early, so visibility is not recomputed. canShowControls runs after the
     * base setter, so it sees the result of that call.
     */
    @Override
    public final void setSuppressed(boolean suppressed) {
        if (this.suppressed == suppressed) {
            return;
        }
        super.setSuppressed(suppressed);
        setControlsVisible(canShowControls());
    }

    /**
     * Example: a request while the tracker state is IDLE stores true in playRequested but
     * publishes false to playbackActive.
     */
    public final void setPlayRequested(boolean playRequested2) {
        this.playRequested = playRequested2;
        MutableValue<Boolean> playbackActive = this.playbackActive;
        boolean active = false;
        if (playRequested2 && this.model.state != PlayerState.ERROR && this.model.state != PlayerState.IDLE) {
            active = true;
        }
        playbackActive.setValue(Boolean.valueOf(active));
    }

    /**
     * Disables every transport button and hides the buffer indicator, with visibility from
     * canShowControls. Rewind, forward, mute and fullscreen visibility are left as they were.
     */
    public final void resetControls() {
        setControlsVisible(canShowControls());
        this.playlistNavEnabled.setValue(Boolean.FALSE);
        this.seekBackEnabled.setValue(Boolean.FALSE);
        this.seekForwardEnabled.setValue(Boolean.FALSE);
        this.castEnabled.setValue(Boolean.FALSE);
        this.stopEnabled.setValue(Boolean.FALSE);
        this.playEnabled.setValue(Boolean.FALSE);
        this.pauseEnabled.setValue(Boolean.FALSE);
        this.playbackActive.setValue(Boolean.FALSE);
        this.bufferVisible.setValue(Boolean.FALSE);
    }

    /**
     * A null title or description becomes an empty string, so observers are not handed null.
     */
    @Override
    public final void onPlaybackResumed(IndexedEvent indexedEvent) {
        String title2 = indexedEvent.getItem().getTitle();
        String desc = indexedEvent.getItem().getDescription();
        MutableValue<String> titleValue = this.title;
        if (title2 == null) {
            title2 = "";
        }
        titleValue.setValue(title2);
        MutableValue<String> descriptionValue = this.description;
        if (desc == null) {
            desc = "";
        }
        descriptionValue.setValue(desc);
        this.currentIndex = indexedEvent.getIndex();

        // Assigned directly rather than through setSuppressed, so visibility is not recomputed
        // here.
        this.suppressed = false;
    }

    @Override
    public final void onSeeked(DurationHolder durationHolder) {
        // Controls are shown only when castSessionState is null or its a() returns false.
        // onSeek applies the same test before hiding them.
        boolean isCastSessionActive = this.player.castSessionState != null && this.player.castSessionState.a();
        if (!isCastSessionActive) {
            setControlsVisible(Boolean.TRUE);
        }
    }

    /**
     * Hides the controls during a seek; onSeeked shows them again.
     */
    @Override
    public final void onSeek(OffsetPoint offsetPoint) {
        boolean isCastSessionActive = this.player.castSessionState != null && this.player.castSessionState.a();
        if (!isCastSessionActive) {
            setControlsVisible(Boolean.FALSE);
        }
    }

    /**
     * Each length report restores the pre-playback state through resetState.
     */
    @Override
    public final void onLength(Length length) {
        resetState();
    }

    /**
     * This restores the pre-playback state: play enabled, buffer indicator and controls visible.
     * interactionPending and layoutPending are armed for the next setControlsActive and onPlaybackSuppressed.
     */
    public final void resetState() {
        this.userInteracted = false;
        // Set directly, not via setSuppressed, so the unconditional setControlsVisible below is
        // the only visibility change.
        this.suppressed = false;
        this.interactionPending = true;
        this.resumeOnReady = false;
        this.layoutPending = true;

        this.playEnabled.setValue(Boolean.TRUE);
        this.pauseEnabled.setValue(Boolean.FALSE);
        this.castEnabled.setValue(Boolean.FALSE);
        this.stopEnabled.setValue(Boolean.FALSE);
        this.playlistNavEnabled.setValue(Boolean.FALSE);
        this.seekBackEnabled.setValue(Boolean.FALSE);
        this.seekForwardEnabled.setValue(Boolean.FALSE);
        this.bufferVisible.setValue(Boolean.TRUE);
        // Rewind and forward go off regardless of config; attach, onError, onFullscreen or
        // onPlaybackSuppressed turn them back on.
        this.rewindEnabled.setValue(Boolean.FALSE);
        this.forwardEnabled.setValue(Boolean.FALSE);
        this.playbackActive.setValue(Boolean.FALSE);
        // Shows the controls unconditionally rather than via canShowControls, so an ad or
        // suppression does not hide them here.
        setControlsVisible(Boolean.TRUE);
    }

    /**
     * castEnabled is read before it is overwritten below, and a null value counts as false.
     * Example: cast enabled beforehand turns both seek buttons off. When isFullscreen is false,
     * play is turned on and stop off, replacing the values just written. When it is true, stop
     * stays on and play and pause stay off.
     */
    @Override
    public final void onFullscreenState(FullscreenState fullscreenState) {
        boolean casting = this.castEnabled.getValue() != null ? this.castEnabled.getValue() : Boolean.FALSE;
        this.playlistNavEnabled.setValue(Boolean.valueOf(this.playlistSize > 1));
        this.seekBackEnabled.setValue(Boolean.valueOf(!casting));
        this.seekForwardEnabled.setValue(Boolean.valueOf(!casting));
        this.castEnabled.setValue(Boolean.FALSE);
        this.playEnabled.setValue(Boolean.FALSE);
        this.pauseEnabled.setValue(Boolean.FALSE);
        this.stopEnabled.setValue(Boolean.TRUE);
        this.resumeOnReady = fullscreenState.isFullscreen();
        if (!this.resumeOnReady) {
            this.playEnabled.setValue(Boolean.TRUE);
            this.pauseEnabled.setValue(Boolean.FALSE);
            this.stopEnabled.setValue(Boolean.FALSE);
        }
        setControlsVisible(canShowControls());
    }

    // Controls may show while not actively playing, unless an ad is playing or they are suppressed.
    public final boolean canShowControls() {
        // Allowed in BUFFERING, ERROR, PAUSED or COMPLETE, or in any state once preloaded, and
        // never while the tracker reports an ad or suppressed is set. Example: state PAUSED with
        // no ad and not suppressed gives true.
        return ((this.model.state == PlayerState.BUFFERING || this.model.state == PlayerState.ERROR || this.model.preloaded || this.model.state == PlayerState.PAUSED || this.model.state == PlayerState.COMPLETE) && !(this.model.adPlaying || suppressed));
    }

    /**
     * Drops the dispatchers and bridges, so detach must already have run; model and eventTracker
     * are final and stay. Handlers that use player, such as onPlaybackSuppressed, onSeek and
     * onSeeked, cannot run afterwards.
     */
    @Override
    public final void release() {
        super.release();
        this.player = null;
        this.sessionManager = null;
        this.playbackEvents = null;
        this.playlistEvents = null;
        this.seekEvents = null;
        this.lifecycleEvents = null;
        this.adEvents = null;
        this.fullscreenEvents = null;
        this.castingCallbacks = null;
    }
}
