/*
 * Acts as the single front end an app uses to drive a video player. Commands for playback, volume,
 * seeking, fullscreen, picture-in-picture and media loading are forwarded to injected
 * collaborators, and state queries read fields of the shared tracker `model`. Event subscriptions
 * keyed by EventType are routed by two mirrored switches to one of many EventSource hubs or
 * metadata stores. The constructor registers for lifecycle events, posts session setup to
 * `handler` and announces readiness. onResume attaches two event sources to `taskQueue`; release
 * detaches them, tears down view components and the metadata manager, and sets `released`, which
 * makes later loadMedia calls do nothing.
 */
package playback;

import settings.ViewSettings;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Rational;
import android.webkit.WebView;

import events.EventCallback;
import events.EventType;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.view.JWPlayerView;

import metadata.EventMessage;
import metadata.ExternalMetadata;
import metadata.TimedMetadata;

import metadatastore.MetadataStore;

import fullscreen.FullscreenFlags;

import listeners.PlayerListener;
import listeners.PrimaryListener;

import pip.control.PipControl;

import ads.model.AdProvider;

import mediametadata.EventMessageStore;
import mediametadata.MetadataManager;
import mediametadata.TimedMetadataStore;

import host.PipListener;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import controllers.ControlsHandler;
import controllers.ErrorTracker;
import controllers.PlaybackController;
import controllers.PlaybackHandler;
import controllers.ProgressTracker;
import controllers.SessionCoordinator;
import controllers.SessionManager;
import controllers.ViewEvents;

import app.webbridge.PlayerStateTracker;
import app.webbridge.PlaylistItemCallbackController;
import app.webbridge.WebPlayerBridge;

import eventdispatch.EventSource;

import app.event.AdEvent2;
import app.event.AudioTrackEvent;
import app.event.BufferEvent;
import app.event.CaptionEvent;
import app.event.CastEvent;
import app.event.ControlsEvent;
import app.event.FullscreenEvent;
import app.event.MetadataEvent;
import app.event.PanelEvent;
import app.event.PlaybackEvent;
import app.event.PlaylistEvent;
import app.event.LevelsEvent;
import app.event.SetupEvent;
import app.event.MediaEvent;
import app.event.SeekEvent;
import app.event.ViewableEvent;
import app.event.VolumeEvent;

import playback.exo.PlayerEventTarget;
import commands.TaskQueue;
import commands.VolumeController;

import playlist.PlaylistItem;

import app.webbridge2.ErrorEventBridge;

import bridge.PlayerBridge;

import lifecycle.LifecycleEvent;
import lifecycle.PlaybackApi;
import lifecycle.PlaybackControls;
import lifecycle.PlayerCommands;

import controls.OverlayType;
import player.PlayerState;
import player.StateProvider;
import player.VideoPlayer;
import player.ViewContainer;

import plugins.LayoutRegistry;
import plugins.MediaController;
import plugins.PluginRegistry;

import ui.visibility.PlayerConfig;

import views.CenterControls;
import ads.vast.viewmodel.PlayerViewModel;
import views.OverlayView;
import views.ViewComponent;

/**
 * Each interface method either delegates to one collaborator or reads a field of model; the main
 * local decisions are the seekDisabled check, media id validation, the released guard, the null
 * check on fullscreen flags, the ad-provider branch in stop and the picture-in-picture check in
 * onPause.
 */
public final class PlayerController implements PlaybackApi, PlaybackControls, PlayerCommands, VideoPlayer {
    /**
     * Set by release and checked, among the methods here, only by loadMedia, which returns early
     * once it is true; nothing here resets it.
     */
    public boolean released;
    /**
     * Receives the onPlayerReady, onPlayerPause and onPlayerResume callbacks. CopyOnWriteArraySet
     * lets the loops below iterate a snapshot while listeners are added or removed, and it ignores
     * duplicate adds. It starts empty, and the constructor adds primaryListener.
     */
    public CopyOnWriteArraySet<PlayerListener> listeners = new CopyOnWriteArraySet<>();
    public boolean enabled = true;
    /**
     * Defers work rather than running it inline: session initialization and the picture-in-picture
     * enter and exit requests are posted here.
     */
    public final Handler handler;
    public JWPlayerView playerView;
    public WebView webView;
    /**
     * View bridge that receives autoplay, fullscreen changes and the final config from loadMedia;
     * isAutoPlay reads its copy of the autoplay flag.
     */
    public WebPlayerBridge viewController;
    public final SessionManager sessionManager;
    /**
     * Shared state tracker; getDuration, getPosition, getState, getBufferPosition and the other
     * getters read it directly, so they return whatever it last recorded.
     */
    public PlayerStateTracker model;
    /**
     * Only its fullscreenFlags are used here, by setFullscreenState.
     */
    public ViewSettings settings;
    public MetadataStore metadataStore;
    public VolumeController volumeController;
    public final SessionCoordinator sessionCoordinator;
    public final ControlsHandler controlsHandler;
    public PlayerEventTarget playlistController;
    public final PlaybackHandler playbackHandler;
    public TimedMetadataStore timedMetadata;
    public PlaylistItemCallbackController contextController;
    public EventMessageStore eventMessageMetadata;
    public StateProvider stateProvider;
    public ViewContainer playerState;
    public PrimaryListener primaryListener;
    /**
     * Its observers collection gains eventListener and viewableEvents in onResume and loses them
     * in release.
     */
    public TaskQueue taskQueue;
    /**
     * Receives the warning that loadMedia sends for a rejected media id.
     */
    public ErrorEventBridge errorLog;
    public EventSource eventListener;
    /**
     * Despite the name, addListener and removeListener route PlaybackEvent types here (play,
     * pause, buffer, idle, warning, error, complete, first frame, rate change); PlaylistEvent
     * types go to playlistEventsHub.
     */
    public EventSource playlistEvents;
    /**
     * Carries every AD_ event type plus BEFORE_PLAY and BEFORE_COMPLETE.
     */
    public EventSource adEvents;
    public EventSource audioEvents;
    public EventSource bufferEvents;
    public EventSource captionEvents;
    public EventSource controlsEvents;
    public EventSource metadataEvents;
    /**
     * Hub for the PlaylistEvent types: PLAYLIST, PLAYLIST_ITEM and PLAYLIST_COMPLETE.
     */
    public EventSource playlistEventsHub;
    public EventSource qualityEvents;
    public EventSource relatedEvents;
    public EventSource pipEvents;
    public EventSource seekEvents;
    /**
     * Besides carrying VIEWABLE subscriptions, it is one of the two sources attached to and
     * detached from taskQueue observers.
     */
    public EventSource viewableEvents;
    public EventSource volumeEvents;
    public EventSource readyEvents;
    public EventSource fullscreenEvents;
    public EventSource castEvents;
    /**
     * stop looks up the overlay, control bar and center controls here by OverlayType; release
     * instead tears down the components in mediaController's registry.
     */
    public PluginRegistry pluginRegistry;
    public LayoutRegistry layoutRegistry;
    /**
     * loadMedia pushes each new config into its registry and uiState and then refreshes it;
     * release releases and clears the components of its registry.
     */
    public MediaController mediaController;
    /**
     * Every picture-in-picture query and request in this class goes through it.
     */
    public PipControl pipController;
    /**
     * release detaches it from its source and bridge and clears its callback.
     */
    public MetadataManager metadataManager;
    public final ViewEvents viewEvents;
    public final ProgressTracker progressTracker;
    public final ErrorTracker errorTracker;
    /**
     * Receives play, pause, stop, seek and volume commands.
     */
    public final PlaybackController playbackController;

    /**
     * Stores the injected collaborators, then wires the lifecycle, schedules session setup and
     * announces readiness, in that order.
     */
    public PlayerController(
            LifecycleEventDispatcher lifecycleEventDispatcher,
            Handler handler,
            JWPlayerView playerView,
            WebView webView,
            WebPlayerBridge viewController,
            SessionManager sessionManager,
            PlayerStateTracker model,
            ViewSettings settings,
            MetadataStore metadataStore,
            TimedMetadataStore timedMetadata,
            PlaylistItemCallbackController contextController,
            EventMessageStore eventMessageMetadata,
            StateProvider stateProvider,
            ViewContainer state,
            PrimaryListener primaryListener,
            TaskQueue taskQueue,
            ErrorEventBridge errorLog,
            EventSource eventListener,
            EventSource playlistEvents,
            EventSource adEvents,
            EventSource audioEvents,
            EventSource bufferEvents,
            EventSource captionEvents,
            EventSource controlsEvents,
            EventSource metadataEvents,
            EventSource playlistEventsHub,
            EventSource qualityEvents,
            EventSource relatedEvents,
            EventSource pipEvents,
            EventSource seekEvents,
            EventSource viewableEvents,
            EventSource volumeEvents,
            EventSource readyEvents,
            EventSource fullscreenEvents,
            EventSource castEvents,
            PluginRegistry pluginRegistry,
            LayoutRegistry layoutRegistry,
            MediaController mediaController,
            PipControl pipController,
            MetadataManager metadataManager,
            VolumeController volumeController,
            SessionCoordinator sessionCoordinator,
            ControlsHandler controlsHandler,
            ViewEvents viewEvents,
            ProgressTracker progressTracker,
            ErrorTracker errorTracker,
            PlayerEventTarget playlistController,
            PlaybackHandler playbackHandler,
            PlaybackController playbackController) {

        this.handler = handler;
        this.playerView = playerView;
        this.webView = webView;
        this.viewController = viewController;
        this.sessionManager = sessionManager;
        this.model = model;
        this.playbackHandler = playbackHandler;
        this.playlistController = playlistController;
        this.timedMetadata = timedMetadata;
        this.contextController = contextController;
        this.eventMessageMetadata = eventMessageMetadata;
        this.stateProvider = stateProvider;
        this.playerState = state;
        this.primaryListener = primaryListener;
        this.taskQueue = taskQueue;
        this.settings = settings;
        this.metadataStore = metadataStore;
        this.volumeController = volumeController;
        this.sessionCoordinator = sessionCoordinator;
        this.controlsHandler = controlsHandler;
        this.errorLog = errorLog;
        this.eventListener = eventListener;
        this.viewableEvents = viewableEvents;
        this.playlistEvents = playlistEvents;
        this.adEvents = adEvents;
        this.audioEvents = audioEvents;
        this.bufferEvents = bufferEvents;
        this.captionEvents = captionEvents;
        this.controlsEvents = controlsEvents;
        this.metadataEvents = metadataEvents;
        this.playlistEventsHub = playlistEventsHub;
        this.qualityEvents = qualityEvents;
        this.relatedEvents = relatedEvents;
        this.pipEvents = pipEvents;
        this.seekEvents = seekEvents;
        this.volumeEvents = volumeEvents;
        this.readyEvents = readyEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.castEvents = castEvents;
        this.pluginRegistry = pluginRegistry;
        this.layoutRegistry = layoutRegistry;
        this.mediaController = mediaController;
        this.pipController = pipController;
        this.metadataManager = metadataManager;
        this.viewEvents = viewEvents;
        this.progressTracker = progressTracker;
        this.errorTracker = errorTracker;
        this.playbackController = playbackController;

        // Registers this object for resume, pause and destroy, so onResume and onPause follow the
        // host's lifecycle.
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_RESUME, this);
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_PAUSE, this);
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_DESTROY, this);

        // Posted rather than called, so session initialization runs on a later turn of the
        // handler's looper, after this constructor has returned when it is built on that thread.
        handler.post(sessionManager::initialize);

        // Must come before notifyReady; the set is empty until now, so the primary listener would
        // otherwise miss the ready callback.
        listeners.add(primaryListener);

        // primaryListener is the only entry at this point, so it alone receives onPlayerReady
        // here.
        notifyReady();
    }

    /**
     * Runs on the handler's thread through requestPictureInPicture and passes the activity and
     * callback through unchanged.
     */
    private void enterPictureInPicture(Activity activity, PipListener callback)
    {
        pipController.updatePictureInPicture(activity, callback);
    }

    /**
     * Leaving picture-in-picture is expressed as an update with a null activity and a null
     * callback; it is posted by requestExitPictureInPicture.
     */
    private void exitPictureInPicture() {
        pipController.updatePictureInPicture(null, null);
    }

    /**
     * Returns the config that loadMedia last stored in model, or whatever model held before the
     * first load.
     */
    public final PlayerConfig getConfig() {
        return model.config;
    }

    public final boolean isPipSupported() {
        return pipController.isPipSupported();
    }

    /**
     * Mirror of addListener: it maps the public EventType to the same hub and hub-specific
     * constant used at registration, so a callback added for a type is removed with that type. It
     * returns the hub's result, and false for types with no mapping.
     */
    public final boolean removeListener(EventType type, EventCallback callback) {
        switch (type) {
            case RELATED_PLAY:
                return relatedEvents.removeListener(MediaEvent.PLAY, callback);
            case RELATED_CLOSE:
                return relatedEvents.removeListener(MediaEvent.CLOSE, callback);
            case RELATED_OPEN:
                return relatedEvents.removeListener(MediaEvent.OPEN, callback);
            case CAPTION_TEXT:
                return captionEvents.removeListener(CaptionEvent.CAPTION_TEXT, callback);
            case CAPTIONS_LIST:
                return captionEvents.removeListener(CaptionEvent.CAPTIONS_LIST, callback);
            case CAPTIONS_CHANGED:
                return captionEvents.removeListener(CaptionEvent.CAPTIONS_CHANGED, callback);
            case META:
                return metadataEvents.removeListener(MetadataEvent.META, callback);
            case METADATA_CUE_PARSED:
                return metadataEvents.removeListener(MetadataEvent.METADATA_CUE_PARSED, callback);
            case BUFFER_CHANGE:
                return bufferEvents.removeListener(BufferEvent.BUFFER_CHANGE, callback);
            case CONTROLS:
                return controlsEvents.removeListener(ControlsEvent.CONTROLS, callback);
            case CONTROLBAR_VISIBILITY:
                return controlsEvents.removeListener(ControlsEvent.CONTROLBAR_VISIBILITY, callback);
            case PLAYLIST_COMPLETE:
                return playlistEventsHub.removeListener(PlaylistEvent.PLAYLIST_COMPLETE, callback);
            case COMPLETE:
                return playlistEvents.removeListener(PlaybackEvent.COMPLETE, callback);
            case DISPLAY_CLICK:
                return controlsEvents.removeListener(ControlsEvent.DISPLAY_CLICK, callback);
            case FIRST_FRAME:
                return playlistEvents.removeListener(PlaybackEvent.FIRST_FRAME, callback);
            case SEEKED:
                return seekEvents.removeListener(SeekEvent.SEEKED, callback);
            case PLAYBACK_RATE_CHANGED:
                return playlistEvents.removeListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, callback);
            case VIEWABLE:
                return viewableEvents.removeListener(ViewableEvent.VIEWABLE, callback);
            case IN_PLAYLIST_TIMED_METADATA:
                // The three metadata types bypass the EventSource hubs and edit the store's
                // listener collection directly; the callback must implement the matching metadata
                // interface, or the cast throws ClassCastException.
                TimedMetadataStore timedStore = this.timedMetadata;
                TimedMetadata timedListener = (TimedMetadata)callback;
                return timedStore.listeners.remove(timedListener);
            case EVENT_MESSAGE_METADATA:
                EventMessageStore messageStore = this.eventMessageMetadata;
                EventMessage messageListener = (EventMessage)callback;
                return messageStore.listeners.remove(messageListener);
            case EXTERNAL_METADATA:
                MetadataStore externalStore = this.metadataStore;
                ExternalMetadata externalListener = (ExternalMetadata)callback;
                return externalStore.listeners.remove(externalListener);
            case PIP_OPEN:
                return pipEvents.removeListener(PanelEvent.OPEN, callback);
            case PIP_CLOSE:
                return pipEvents.removeListener(PanelEvent.CLOSE, callback);
            case READY:
                return readyEvents.removeListener(SetupEvent.READY, callback);
            case SETUP_ERROR:
                return readyEvents.removeListener(SetupEvent.SETUP_ERROR, callback);
            case PLAYLIST:
                return playlistEventsHub.removeListener(PlaylistEvent.PLAYLIST, callback);
            case PLAYLIST_ITEM:
                return playlistEventsHub.removeListener(PlaylistEvent.PLAYLIST_ITEM, callback);
            case PLAY:
                return playlistEvents.removeListener(PlaybackEvent.PLAY, callback);
            case PAUSE:
                return playlistEvents.removeListener(PlaybackEvent.PAUSE, callback);
            case BUFFER:
                return playlistEvents.removeListener(PlaybackEvent.BUFFER, callback);
            case IDLE:
                return playlistEvents.removeListener(PlaybackEvent.IDLE, callback);
            case WARNING:
                return playlistEvents.removeListener(PlaybackEvent.WARNING, callback);
            case ERROR:
                return playlistEvents.removeListener(PlaybackEvent.ERROR, callback);
            case SEEK:
                return seekEvents.removeListener(SeekEvent.SEEK, callback);
            case TIME:
                return seekEvents.removeListener(SeekEvent.TIME, callback);
            case FULLSCREEN:
                return fullscreenEvents.removeListener(FullscreenEvent.FULLSCREEN, callback);
            case CAST:
                return castEvents.removeListener(CastEvent.CAST, callback);
            case LEVELS:
                return qualityEvents.removeListener(LevelsEvent.LEVELS, callback);
            case LEVELS_CHANGED:
                return qualityEvents.removeListener(LevelsEvent.LEVELS_CHANGED, callback);
            case VISUAL_QUALITY:
                return qualityEvents.removeListener(LevelsEvent.VISUAL_QUALITY, callback);
            case AUDIO_TRACKS:
                return audioEvents.removeListener(AudioTrackEvent.AUDIO_TRACKS, callback);
            case MUTE:
                return volumeEvents.removeListener(VolumeEvent.MUTE, callback);
            case VOLUME:
                return volumeEvents.removeListener(VolumeEvent.VOLUME, callback);
            case AUDIO_TRACK_CHANGED:
                return audioEvents.removeListener(AudioTrackEvent.AUDIO_TRACK_CHANGED, callback);
            case AD_BREAK_START:
                return adEvents.removeListener(AdEvent2.AD_BREAK_START, callback);
            case AD_BREAK_END:
                return adEvents.removeListener(AdEvent2.AD_BREAK_END, callback);
            case AD_BREAK_IGNORED:
                return adEvents.removeListener(AdEvent2.AD_BREAK_IGNORED, callback);
            case AD_CLICK:
                return adEvents.removeListener(AdEvent2.AD_CLICK, callback);
            case AD_COMPANIONS:
                return adEvents.removeListener(AdEvent2.AD_COMPANIONS, callback);
            case AD_LOADED:
                return adEvents.removeListener(AdEvent2.AD_LOADED, callback);
            case AD_LOADED_XML:
                return adEvents.removeListener(AdEvent2.AD_LOADED_XML, callback);
            case AD_COMPLETE:
                return adEvents.removeListener(AdEvent2.AD_COMPLETE, callback);
            case AD_ERROR:
                return adEvents.removeListener(AdEvent2.AD_ERROR, callback);
            case AD_WARNING:
                return adEvents.removeListener(AdEvent2.AD_WARNING, callback);
            case AD_IMPRESSION:
                return adEvents.removeListener(AdEvent2.AD_IMPRESSION, callback);
            case AD_META:
                return adEvents.removeListener(AdEvent2.AD_META, callback);
            case AD_PAUSE:
                return adEvents.removeListener(AdEvent2.AD_PAUSE, callback);
            case AD_PLAY:
                return adEvents.removeListener(AdEvent2.AD_PLAY, callback);
            case AD_REQUEST:
                return adEvents.removeListener(AdEvent2.AD_REQUEST, callback);
            case AD_SCHEDULE:
                return adEvents.removeListener(AdEvent2.AD_SCHEDULE, callback);
            case AD_SKIPPED:
                return adEvents.removeListener(AdEvent2.AD_SKIPPED, callback);
            case AD_STARTED:
                return adEvents.removeListener(AdEvent2.AD_STARTED, callback);
            case AD_TIME:
                return adEvents.removeListener(AdEvent2.AD_TIME, callback);
            case BEFORE_PLAY:
                return adEvents.removeListener(AdEvent2.BEFORE_PLAY, callback);
            case BEFORE_COMPLETE:
                return adEvents.removeListener(AdEvent2.BEFORE_COMPLETE, callback);
            case AD_VIEWABLE_IMPRESSION:
                return adEvents.removeListener(AdEvent2.AD_VIEWABLE_IMPRESSION, callback);
            // Unmapped types report failure instead of throwing.
            default:
                return false;
        }
    }

    /**
     * Written to both the view bridge and the state tracker so the two agree; isAutoPlay reads the
     * bridge's copy.
     */
    @Override
    public final void setAutoPlay(boolean enabled) {
        viewController.autoPlay = enabled;
        model.autoPlay = enabled;
    }

    /**
     * Listeners hear onPlayerPause only when picture-in-picture is unsupported; when it is
     * supported, the host pause passes without any notification.
     */
    @Override
    public final void onPause() {
        if (!pipController.isPipSupported()) {
            Iterator iterator = this.listeners.iterator();

            while (iterator.hasNext()) {
                PlayerListener listener = (PlayerListener) iterator.next();
                listener.onPlayerPause();
            }
        }
    }

    /**
     * Narrows the double to a float before delegating; for example 0.5 becomes 0.5f, and any
     * precision beyond float range is lost.
     */
    @Override
    public final void setVolume(double volume) {
        playbackController.setVolume((float) volume);
    }

    /**
     * Iterates the copy-on-write snapshot, so a listener that registers during the loop is not
     * called in this pass.
     */
    public final void notifyReady() {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            PlayerListener listener = (PlayerListener) iterator.next();
            listener.onPlayerReady();
        }
    }

    /**
     * Attempts every type even after a failure, because addListener is evaluated before the && can
     * short-circuit. The result is true only if all adds succeeded. For example, PLAY, an unmapped
     * type and PAUSE registers PLAY and PAUSE and returns false; an empty array returns true.
     */
    @Override
    public final boolean addListeners(EventCallback cb, EventType... types) {
        boolean success = true;

        for (EventType type : types) {
            if (!(this.addListener(type, cb) && success)) {
                success = false;
            }
        }

        return success;
    }

    /**
     * fullscreen always reaches the bridge; flag only updates fullscreenFlags and is dropped when
     * settings holds none.
     */
    @Override
    public final void setFullscreenState(boolean fullscreen, boolean flag) {
        FullscreenFlags flags = this.settings.fullscreenFlags;
        if (flags != null) {
            flags.setEnabled(flag);
        }

        this.viewController.onFullscreenChanged(fullscreen);
    }

    /**
     * Passes the level to volumeController as given, with no range check here.
     */
    @Override
    public final void setLevel(int level) {
        this.volumeController.setLevel(level);
    }

    /**
     * These getters are plain reads of model fields and reflect its last update rather than
     * querying the engine.
     */
    @Override
    public final double getDuration() {
        return this.model.duration;
    }

    @Override
    public final double getPosition() {
        return this.model.position;
    }

    @Override
    public final PlayerState getState() {
        return this.model.state;
    }

    @Override
    public final boolean isBuffering() {
        // Unlike its neighbours, this calls a method on model instead of reading a field.
        return this.model.isBuffering();
    }

    @Override
    public final int getPlaylistItemIndex() {
        return this.model.playlistIndex;
    }

    /**
     * Toggles picture-in-picture in pipController; it does not itself enter or leave the mode.
     */
    @Override
    public final void setPictureInPicture(boolean enabled) {
        this.pipController.setPictureInPicture(enabled);
    }

    /**
     * Always returns true because the request is only queued on handler, so the result says
     * nothing about whether picture-in-picture was entered.
     */
    @Override
    public final boolean requestPictureInPicture(Activity activity, PipListener callback) {
        handler.post(() -> {
            PlayerController.this.enterPictureInPicture(activity, callback);
        });
        return true;
    }

    /**
     * Validates the media id, stores the resulting config in model, applies it to the UI
     * components and then hands it to the view bridge. Because of this order, model and the UI
     * already hold the new config when setupPlayer runs. After release the whole call is ignored.
     */
    @Override
    public final void loadMedia(PlayerConfig config) {
        if (released) return;
        // Works on a builder seeded from config; only the media id may change before it is built.
        PlayerConfig.PlayerConfigBuilder builder = new PlayerConfig.PlayerConfigBuilder(config);

        // media ids must be exactly 8 alphanumeric characters
        String id = config.getMediaId();
        // A null or empty id skips validation and is left as the builder already has it.
        if (!TextUtils.isEmpty(id)) {
            // The pattern checks only the characters and would accept an empty string, so the
            // length is checked separately on the next line.
            boolean validId = id != null && id.matches("^[a-zA-Z0-9]*$");
            // For example, "ab12CD34" is kept; "ab12CD3" (7 characters) and "ab12-D34" (a hyphen)
            // are both rejected.
            if (validId && id.length() == 8) {
                builder.mediaId(id);
            } else {
                String errorString = id + " is an invalid ID string. JW Platform requires IDs to be 8-character alphanumerics only.";
                // A rejected id is cleared and loading continues with the rest of the config; the
                // caller learns of it only through the warning.
                builder.mediaId(null);
                errorLog.sendWarning(errorString);
            }
        }

        PlayerConfig nextConfig = builder.build();
        // A fresh builder is seeded from the built config; this second build is what gets stored
        // and applied.
        nextConfig = new PlayerConfig.PlayerConfigBuilder(nextConfig).build();

        // Stored before the UI refresh and setupPlayer, so getConfig and stop see the new config
        // from here on.
        model.config = nextConfig;
        MediaController media = this.mediaController;
        media.registry.applyConfig(nextConfig);
        // The visible UI groups come from the new config's UI settings and replace the previous
        // ones before refresh runs.
        media.uiState.uiGroups = nextConfig.getUiConfig().getVisibleComponents();
        media.refresh();
        // Last step: the bridge sets up playback with the validated config.
        viewController.setupPlayer(nextConfig);
    }

    /**
     * Ignored without any event or error while model marks seeking as disabled.
     */
    @Override
    public final void seek(double position) {
        if (model.seekDisabled) {
            return;
        }
        playbackController.seek(position);
    }

    @Override
    public final void setPipAspectRatio(Rational ratio) {
        this.pipController.setAspectRatio(ratio);
    }

    /**
     * Sets released first, so any later loadMedia returns early. It then queues the
     * picture-in-picture exit, detaches the event sources from taskQueue (onResume re-attaches
     * them), releases and drops every view component, and finally unhooks the metadata manager.
     */
    @Override
    public final void release() {
        released = true;
        // The exit is only posted, so it runs after release has returned.
        requestExitPictureInPicture();

        taskQueue.observers.remove(eventListener);
        taskQueue.observers.remove(viewableEvents);

        PluginRegistry registry = mediaController.registry;
        // Each component is released before the map is cleared, so none remains registered
        // afterwards.
        for (ViewComponent component : registry.components.values()) {
            component.release();
        }
        registry.components.clear();

        MetadataManager manager = this.metadataManager;
        PlayerBridge playerBridge = manager.bridge;
        // The bridge may be absent; its metadata output listener is cleared only when it exists.
        if (playerBridge != null) {
            playerBridge.getMetadataOutput().setListener(null);
        }
        // The manager is unregistered from its source before its references are nulled.
        manager.source.removeObserver(manager);
        manager.source = null;
        manager.bridge = null;
        manager.callback = null;
    }

    /**
     * Always returns true because the exit is only queued on handler.
     */
    @Override
    public final boolean requestExitPictureInPicture() {
        this.handler.post(() -> {
            PlayerController.this.exitPictureInPicture();
        });
        return true;
    }

    @Override
    public final void pause() {
        this.playbackController.pause();
    }

    @Override
    public final void play() {
        this.playbackController.play();
    }

    @Override
    public final double getBufferPosition() {
        return this.model.bufferPosition;
    }

    @Override
    public final boolean isInPictureInPicture() {
        return this.pipController.isInPictureInPicture();
    }

    @Override
    public final PlaylistItem getPlaylistItem() {
        return this.model.currentItem;
    }

    /**
     * With the IMA_DAI ad client nothing is stopped: the current config is reloaded through
     * loadMedia at the current playlist index, and that reload does nothing after release. Any
     * other client stops playback and then resets three overlays.
     */
    @Override
    public final void stop() {
        if (this.model.adClient == AdProvider.IMA_DAI) {
            // For example, with playlistIndex 2 the same config is loaded again, positioned at
            // item 2.
            this.loadMedia((new PlayerConfig.PlayerConfigBuilder(this.getConfig())).playlistIndex(this.model.playlistIndex).build());
        } else {
            this.playbackController.stop();
            PluginRegistry registry = this.pluginRegistry;
            // Each lookup may return null when that component is not registered, and each of the
            // three is handled independently.
            ViewComponent temp = (OverlayView) registry.components.get(OverlayType.OVERLAY);
            if (temp != null) {
                // After a stop, the overlay shows its controls.
                temp.setControlsVisible(Boolean.valueOf(true));
            }

            // The control bar is marked stopped and then hidden.
            temp = (PlayerViewModel) registry.components.get(OverlayType.CONTROLBAR);
            if (temp != null) {
                ((PlayerViewModel) temp).stopped = true;
                temp.setControlsVisible(false);
            }

            // The center controls return to their reset state.
            temp = (CenterControls) registry.components.get(OverlayType.CENTER_CONTROLS);
            if (temp != null) {
                ((CenterControls) temp).resetState();
            }
        }
    }

    /**
     * The Configuration argument is ignored; only the picture-in-picture flag is forwarded.
     */
    @Override
    public final void onPictureInPictureModeChanged(boolean isInPip, Configuration config) {
        this.pipController.onPictureInPictureModeChanged(isInPip);
    }

    /**
     * Returns model's list as it is held there.
     */
    @Override
    public final List<PlaylistItem> getPlaylist() {
        return this.model.playlist;
    }

    /**
     * Reads the bridge's copy, which setAutoPlay keeps equal to model's.
     */
    public final boolean isAutoPlay() {
        return this.viewController.autoPlay;
    }

    /**
     * Same pattern as addListeners: every type is tried, the result is true only if every removal
     * succeeded, and an empty array returns true.
     */
    @Override
    public final boolean removeListeners(EventCallback cb, EventType... types) {
        boolean success = true;

        for (EventType type : types) {
            if (!(this.removeListener(type, cb) && success)) {
                success = false;
            }
        }

        return success;
    }

    /**
     * Routes each public EventType to one hub and that hub's own constant, and several hubs carry
     * more than one type. It returns the hub's result, and false for unmapped types.
     */
    @Override
    public final boolean addListener(EventType type, EventCallback callback) {
        switch (type) {
            case RELATED_PLAY:
                return relatedEvents.addListener(MediaEvent.PLAY, callback);
            case RELATED_CLOSE:
                return relatedEvents.addListener(MediaEvent.CLOSE, callback);
            case RELATED_OPEN:
                return relatedEvents.addListener(MediaEvent.OPEN, callback);
            case CAPTION_TEXT:
                return captionEvents.addListener(CaptionEvent.CAPTION_TEXT, callback);
            case CAPTIONS_LIST:
                return captionEvents.addListener(CaptionEvent.CAPTIONS_LIST, callback);
            case CAPTIONS_CHANGED:
                return captionEvents.addListener(CaptionEvent.CAPTIONS_CHANGED, callback);
            case META:
                return metadataEvents.addListener(MetadataEvent.META, callback);
            case METADATA_CUE_PARSED:
                return metadataEvents.addListener(MetadataEvent.METADATA_CUE_PARSED, callback);
            case BUFFER_CHANGE:
                return bufferEvents.addListener(BufferEvent.BUFFER_CHANGE, callback);
            case CONTROLS:
                return controlsEvents.addListener(ControlsEvent.CONTROLS, callback);
            case CONTROLBAR_VISIBILITY:
                return controlsEvents.addListener(ControlsEvent.CONTROLBAR_VISIBILITY, callback);
            case PLAYLIST_COMPLETE:
                return playlistEventsHub.addListener(PlaylistEvent.PLAYLIST_COMPLETE, callback);
            case COMPLETE:
                return playlistEvents.addListener(PlaybackEvent.COMPLETE, callback);
            case DISPLAY_CLICK:
                return controlsEvents.addListener(ControlsEvent.DISPLAY_CLICK, callback);
            case FIRST_FRAME:
                return playlistEvents.addListener(PlaybackEvent.FIRST_FRAME, callback);
            case SEEKED:
                return seekEvents.addListener(SeekEvent.SEEKED, callback);
            case PLAYBACK_RATE_CHANGED:
                return playlistEvents.addListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, callback);
            case VIEWABLE:
                return viewableEvents.addListener(ViewableEvent.VIEWABLE, callback);
            // As in removeListener, the metadata types go straight to the store's listener
            // collection and need a callback of the matching metadata interface.
            case IN_PLAYLIST_TIMED_METADATA:
                TimedMetadataStore timedStore = this.timedMetadata;
                TimedMetadata timedListener = (TimedMetadata)callback;
                return timedStore.listeners.add(timedListener);
            case EVENT_MESSAGE_METADATA:
                EventMessageStore messageStore = this.eventMessageMetadata;
                EventMessage messageListener = (EventMessage)callback;
                return messageStore.listeners.add(messageListener);
            case EXTERNAL_METADATA:
                MetadataStore externalStore = this.metadataStore;
                ExternalMetadata externalListener = (ExternalMetadata)callback;
                return externalStore.listeners.add(externalListener);
            case PIP_OPEN:
                return pipEvents.addListener(PanelEvent.OPEN, callback);
            case PIP_CLOSE:
                return pipEvents.addListener(PanelEvent.CLOSE, callback);
            case READY:
                return readyEvents.addListener(SetupEvent.READY, callback);
            case SETUP_ERROR:
                return readyEvents.addListener(SetupEvent.SETUP_ERROR, callback);
            case PLAYLIST:
                return playlistEventsHub.addListener(PlaylistEvent.PLAYLIST, callback);
            case PLAYLIST_ITEM:
                return playlistEventsHub.addListener(PlaylistEvent.PLAYLIST_ITEM, callback);
            case PLAY:
                return playlistEvents.addListener(PlaybackEvent.PLAY, callback);
            case PAUSE:
                return playlistEvents.addListener(PlaybackEvent.PAUSE, callback);
            case BUFFER:
                return playlistEvents.addListener(PlaybackEvent.BUFFER, callback);
            case IDLE:
                return playlistEvents.addListener(PlaybackEvent.IDLE, callback);
            case WARNING:
                return playlistEvents.addListener(PlaybackEvent.WARNING, callback);
            case ERROR:
                return playlistEvents.addListener(PlaybackEvent.ERROR, callback);
            case SEEK:
                return seekEvents.addListener(SeekEvent.SEEK, callback);
            case TIME:
                return seekEvents.addListener(SeekEvent.TIME, callback);
            case FULLSCREEN:
                return fullscreenEvents.addListener(FullscreenEvent.FULLSCREEN, callback);
            case CAST:
                return castEvents.addListener(CastEvent.CAST, callback);
            case LEVELS:
                return qualityEvents.addListener(LevelsEvent.LEVELS, callback);
            case LEVELS_CHANGED:
                return qualityEvents.addListener(LevelsEvent.LEVELS_CHANGED, callback);
            case VISUAL_QUALITY:
                return qualityEvents.addListener(LevelsEvent.VISUAL_QUALITY, callback);
            case AUDIO_TRACKS:
                return audioEvents.addListener(AudioTrackEvent.AUDIO_TRACKS, callback);
            case MUTE:
                return volumeEvents.addListener(VolumeEvent.MUTE, callback);
            case VOLUME:
                return volumeEvents.addListener(VolumeEvent.VOLUME, callback);
            case AUDIO_TRACK_CHANGED:
                return audioEvents.addListener(AudioTrackEvent.AUDIO_TRACK_CHANGED, callback);
            case AD_BREAK_START:
                return adEvents.addListener(AdEvent2.AD_BREAK_START, callback);
            case AD_BREAK_END:
                return adEvents.addListener(AdEvent2.AD_BREAK_END, callback);
            case AD_BREAK_IGNORED:
                return adEvents.addListener(AdEvent2.AD_BREAK_IGNORED, callback);
            case AD_CLICK:
                return adEvents.addListener(AdEvent2.AD_CLICK, callback);
            case AD_COMPANIONS:
                return adEvents.addListener(AdEvent2.AD_COMPANIONS, callback);
            case AD_LOADED:
                return adEvents.addListener(AdEvent2.AD_LOADED, callback);
            case AD_LOADED_XML:
                return adEvents.addListener(AdEvent2.AD_LOADED_XML, callback);
            case AD_COMPLETE:
                return adEvents.addListener(AdEvent2.AD_COMPLETE, callback);
            case AD_ERROR:
                return adEvents.addListener(AdEvent2.AD_ERROR, callback);
            case AD_WARNING:
                return adEvents.addListener(AdEvent2.AD_WARNING, callback);
            case AD_IMPRESSION:
                return adEvents.addListener(AdEvent2.AD_IMPRESSION, callback);
            case AD_META:
                return adEvents.addListener(AdEvent2.AD_META, callback);
            case AD_PAUSE:
                return adEvents.addListener(AdEvent2.AD_PAUSE, callback);
            case AD_PLAY:
                return adEvents.addListener(AdEvent2.AD_PLAY, callback);
            case AD_REQUEST:
                return adEvents.addListener(AdEvent2.AD_REQUEST, callback);
            case AD_SCHEDULE:
                return adEvents.addListener(AdEvent2.AD_SCHEDULE, callback);
            case AD_SKIPPED:
                return adEvents.addListener(AdEvent2.AD_SKIPPED, callback);
            case AD_STARTED:
                return adEvents.addListener(AdEvent2.AD_STARTED, callback);
            case AD_TIME:
                return adEvents.addListener(AdEvent2.AD_TIME, callback);
            case BEFORE_PLAY:
                return adEvents.addListener(AdEvent2.BEFORE_PLAY, callback);
            case BEFORE_COMPLETE:
                return adEvents.addListener(AdEvent2.BEFORE_COMPLETE, callback);
            case AD_VIEWABLE_IMPRESSION:
                return adEvents.addListener(AdEvent2.AD_VIEWABLE_IMPRESSION, callback);
            // Unmapped types return false, so addListeners reports the whole batch as failed.
            default:
                return false;
        }
    }

    /**
     * Re-attaches the two sources that release removes from taskQueue, then notifies every
     * listener; unlike onPause, there is no picture-in-picture condition.
     */
    @Override
    public final void onResume() {
        taskQueue.observers.add(eventListener);
        taskQueue.observers.add(viewableEvents);

        // Iterates a snapshot, so listeners removed during the loop may still receive this call.
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            PlayerListener listener = (PlayerListener) iterator.next();
            listener.onPlayerResume();
        }
    }
}
