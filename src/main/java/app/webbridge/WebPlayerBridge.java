/*
 * Ties a WebView-hosted player page to the native player, the host's lifecycle and its event
 * dispatchers. setupPlayer turns a PlayerConfig into a playerInstance.setup(...) script and passes
 * it to runScript; runScript keeps it as the single pending script while the runner has no ad
 * policy, and otherwise sends it to WebViewScriptRunner. onLength marks the runner ready, replays
 * the scripts queued in its PendingScriptQueue, then reports device and connection data. The
 * lifecycle callbacks share the paused, suspended, playerState and clickThroughMode fields:
 * ON_PAUSE and ON_STOP snapshot the state and may pause the WebView, and ON_RESUME resumes it and
 * decides whether ads return to the foreground.
 */
package app.webbridge;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;

import events.SourceStateChange;
import events.PlaybackState;
import events.Length;
import events.PlaybackStateEvent;
import events.ToggleEvent;

import events.ConfigEvent;

import listeners.ClickThroughListener;
import listeners.VideoSessionListener;

import lifecycle.LifecycleEvent;
import lifecycle.OnDestroyObserver;
import lifecycle.OnPauseObserver;
import lifecycle.OnResumeObserver;
import lifecycle.OnStopObserver;

import app.event.CastEvent;
import app.event.SetupEvent;
import app.event.FullscreenEvent;
import app.event.PlaybackEvent;
import app.listeners.LengthListener;

import player.PauseReason;
import player.PlayerState;

import ui.visibility.PlayerConfig;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.view.JWPlayerView;
import com.jwplayer.ui.views.ControlsContainerView;
import com.jwplayer.a.g_2;

import app.playback.ViewItemCollection;
import app.related.RelatedController;
import app.player2.PlayerBridge;
import app.webbridge2.ErrorEventBridge;

import pip.control.PipController;

import analytics.AnalyticsReporter;
import analytics.ConnectionMonitor;
import analytics.ConnectionReporter;
import analytics.SessionStats;

import utils.ActivityInfo;
import util.OptionalModule;
import utils.ConfigSerializer;
import utils.PlaybackSettings;
import util.Classes;

import adsetup.ImaConfigHelper;
import adsetup.LifecycleBridge;

import permissions.ScriptArgument;
import permissions.ScriptHelper;

import progress.ContentProgressSource;
import ads.AdsHandler;
import app.fullscreen.FullscreenToggle;
import media.MediaRequestCache;
import format.RenderOptions;
import callbacks.ListenerHolder;
import callbacks.PlaybackListener;
import skin.SkinSettings;
import storage.StorageProvider;

import eventdispatch.AdTagReporter;
import eventdispatch.CastEventDispatcher;
import eventdispatch.PlayerEventDispatcher;
import eventdispatch.PlaybackEventDispatcher;
import eventdispatch.FullscreenEventDispatcher;
import eventdispatch.SetupEventDispatcher;

import playlist.PlaylistItem;
import cues.Cue;

import java.util.List;

public final class WebPlayerBridge implements OnPauseObserver, OnStopObserver, OnResumeObserver, OnDestroyObserver, ClickThroughListener, VideoSessionListener, PlaybackListener, app.webbridge.PlayerBridge, LengthListener {
    public final SetupEventDispatcher readyEvents;
    public final JsBridge jsBridge;
    /**
     * Set by suspendPlayback and cleared at the end of onResume; onPlaybackStateChanged acts only
     * while it is true.
     */
    public boolean paused = false;
    /**
     * Set through setPlaying. While true, maybeResumePlayback returns at once and onResume skips
     * adsHandler.onForeground; onPlaybackStateChanged clears it.
     */
    public boolean suspended;
    /**
     * State snapshot taken by suspendPlayback outside PiP mode; onResume compares it with PLAYING
     * and then puts it back to IDLE.
     */
    public PlayerState playerState = PlayerState.IDLE;
	/**
	 * A CLICK_THROUGH value counts like PiP mode in maybeResumePlayback, so no background call is
	 * made; onResume clears it to null.
	 */
	public PauseReason clickThroughMode = null;
    public final JsEventSink jsEventSink;
	public final PlayerEventDispatcher eventDispatcher;
    public final AdTagReporter adEvents;
    public final PlaybackEventDispatcher extensionEvents;
    public final AdsHandler adsHandler;
	public final PlaybackSettings playbackSettings;
	/**
	 * Cleared by setupPlayer for each new configuration.
	 */
	public boolean itemLoading = false;
	public final WebViewScriptRunner scriptRunner;
	public final AnalyticsReporter analyticsReporter;
	public final SkinSettings skinSettings;
	public final StorageProvider storageProvider;
	public final RenderOptions renderOptions;
    public final ConnectionReporter connectionReporter;
	/**
	 * Not set in this class. While it is null, PiP counts as off in suspendPlayback, no WebView
	 * pause is posted and maybeResumePlayback returns early.
	 */
	public PipController pipHelper;
    public final FullscreenToggle displayController;
    public final PlayerEventDispatcher stateEvents;
	public final PlayerStateTracker playbackSession;
    public final FullscreenEventDispatcher fullscreenEvents;
    public final FullscreenEventDispatcher embedFullscreenEvents;
    public final ErrorEventBridge eventEmitter;
    public final LabelSource mediaEventSource;
    public final PlayerBridge playerRef;
	/**
	 * onProviderReady sends the provider id only while this is true and then clears it;
	 * setupPlayer also clears it.
	 */
	public boolean providerPending;
	public final ContentProgressSource playerProvider;
    public final Context context;
    public final WebView webView;
    /**
     * Created by the first onLength and reused on every later one.
     */
    public ConnectionMonitor connectionMonitor;
    public final JWPlayerView playerView;
	public ControlsContainerView controlsView;
	public ViewItemCollection adConfig;
	public SessionStats sessionStats;
	public ListenerHolder listenerHolder;
	public RelatedController relatedController;
	public final LifecycleEventDispatcher lifecycleDispatcher;
    public final LifecycleBridge lifecycleBridge;
    public MediaRequestCache mediaRequestCache;
    public g_2 castSessionState;
    public boolean autoPlay;
    public final Handler handler;

    public WebPlayerBridge(Context context,
                           LifecycleEventDispatcher lifecycleDispatcher,
                           Handler handler,
                           WebView webView,
                           JWPlayerView playerView,
                           PlayerConfig playerConfig,
                           ErrorEventBridge eventEmitter,
                           PlayerEventDispatcher eventDispatcher,
                           AdTagReporter adEvents,
                           PlaybackEventDispatcher extensionEvents,
                           PlayerEventDispatcher stateEvents,
                           SetupEventDispatcher readyEvents,
                           CastEventDispatcher castEvents,
                           FullscreenEventDispatcher fullscreenEvents,
                           FullscreenEventDispatcher embedFullscreenEvents,
                           PlayerStateTracker playbackSession,
                           FullscreenToggle displayController,
                           ViewItemCollection adConfig,
                           AnalyticsReporter analyticsReporter,
                           MediaRequestCache mediaRequestCache,
                           ConnectionReporter connectionReporter,
                           SessionStats sessionStats,
                           SkinSettings skinSettings,
                           StorageProvider storageProvider,
                           WebViewScriptRunner scriptRunner,
                           JsEventTrigger jsBridge,
                           JsEventSink jsEventSink,
                           LabelSource mediaEventSource,
                           RenderOptions renderOptions,
                           ListenerHolder listenerHolder,
                           ControlsContainerView controlsView,
                           RelatedController relatedController,
                           g_2 castSessionState,
                           ContentProgressSource playerProvider,
                           PlayerBridge playerRef,
                           AdsHandler adsHandler,
                           PlaybackSettings playbackSettings) {
        super();
        this.handler = handler;
        this.context = context;
        this.lifecycleDispatcher = lifecycleDispatcher;
        this.webView = webView;
        this.playerView = playerView;
        this.eventEmitter = eventEmitter;
	    this.scriptRunner = scriptRunner;
        this.jsBridge = jsBridge;
        this.jsEventSink = jsEventSink;
		this.mediaEventSource = mediaEventSource;
		this.eventDispatcher = eventDispatcher;
        this.adsHandler = adsHandler;
	    this.playbackSettings = playbackSettings;
        this.adEvents = adEvents;
	    this.extensionEvents = extensionEvents;
	    this.stateEvents = stateEvents;
        this.readyEvents = readyEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.embedFullscreenEvents = embedFullscreenEvents;
        this.playbackSession = playbackSession;
	    this.displayController = displayController;
	    this.adConfig = adConfig;
	    this.analyticsReporter = analyticsReporter;
	    this.mediaRequestCache = mediaRequestCache;
	    this.connectionReporter = connectionReporter;
	    this.sessionStats = sessionStats;
	    this.skinSettings = skinSettings;
	    this.storageProvider = storageProvider;
	    this.renderOptions = renderOptions;
	    this.listenerHolder = listenerHolder;
	    this.controlsView = controlsView;
	    this.relatedController = relatedController;
	    this.castSessionState = castSessionState;
	    this.playerProvider = playerProvider;
	    this.playerRef = playerRef;
	    // onPause and onStop both route to suspendPlayback, so a pause followed by a stop runs it
	    // twice.
	    lifecycleDispatcher.addObserver(LifecycleEvent.ON_PAUSE, this);
	    lifecycleDispatcher.addObserver(LifecycleEvent.ON_RESUME, this);
	    lifecycleDispatcher.addObserver(LifecycleEvent.ON_STOP, this);
	    lifecycleDispatcher.addObserver(LifecycleEvent.ON_DESTROY, this);
	    castEvents.addListener(CastEvent.CAST, this);
	    readyEvents.addListener(SetupEvent.READY, this);
	    // Paired with the removal in release.
	    this.listenerHolder.listeners.add(this);
        this.lifecycleBridge = new LifecycleBridge(lifecycleDispatcher, adEvents);
        // setupPlayer reads scriptRunner, playbackSession, relatedController, playerProvider,
        // readyEvents and playerView, so this call must stay after every assignment. Without a
        // playlist the page is not set up until setupPlayer is called directly.
        if (playerConfig.getPlaylist() != null) {
            setupPlayer(playerConfig);
        }
    }

    private void pauseWebView() {
        this.webView.onPause();
    }

    private void destroyWebView() {
        this.webView.destroy();
    }

	private void resumeWebView() {
		this.webView.onResume();
	}

	@Override
    public final void setCues(List<Cue> cues) {
        // playlistLoaded is never called with an empty list.
        if (cues.isEmpty()) {
            return;
        }
        this.jsBridge.getCallbacks().playlistLoaded(cues);
    }

    @Override
    public final void onPlaybackStateChanged(PlaybackStateEvent playbackStateEvent) {
        // Only while the host is paused: an inactive playback state clears suspended and reruns
        // suspendPlayback, so an earlier setPlaying(false) no longer blocks maybeResumePlayback.
        if (this.paused && !playbackStateEvent.isActive()) {
            this.suspended = false;
            this.suspendPlayback();
        }
    }

    public final void setupPlayer(PlayerConfig playerConfig) {
        PlayerConfig.PlayerConfigBuilder editedConfig = new PlayerConfig.PlayerConfigBuilder(playerConfig);
        // When castSessionState exists and castSessionState.a() is true, the playlist from
        // castSessionState.a.a() replaces the configured one.
        final boolean useChromecast = castSessionState != null && castSessionState.a();
	    if (useChromecast) {
            editedConfig.playlist(this.castSessionState.a.a());
        }
        PlayerConfig renderedPlayerConfig = editedConfig.build();
	    // Requirements are taken before ImaConfigHelper.apply runs, so they reflect the config
	    // without the IMA changes.
	    ScriptArgument[] scriptRequirements = ScriptHelper.requirementsFor(renderedPlayerConfig);
        // Clearing ready makes any script later run with queueUntilReady true wait in the pending
        // queue until the next onLength.
        this.scriptRunner.ready = false;
        this.itemLoading = false;
	    this.providerPending = false;
        this.playbackSession.config = renderedPlayerConfig;
	    // The native player is stopped and the session reset to the new config before the page
	    // gets its setup script.
	    this.playerProvider.getPlayer().stop();
        this.playbackSession.resetToConfig();
	    // Old related media is dropped first, so a config without related settings leaves none
	    // attached.
	    this.relatedController.currentMedia = null;
	    if (renderedPlayerConfig.getRelatedConfig() != null) {
            this.relatedController.attachMedia(renderedPlayerConfig.getRelatedConfig());
        }
	    // availability of each provider is looked up once and then cached on the enum constant
	    OptionalModule imaProvider = OptionalModule.IMA;
	    // Only a true result sticks: if the class is missing, available stays false and
	    // Classes.isPresent runs again on every setup.
	    if (!imaProvider.available) {
	        imaProvider.available = Classes.isPresent(imaProvider.className);
	    }
	    boolean enableImaAds = imaProvider.available;
	    OptionalModule chromecastProvider = OptionalModule.CHROMECAST;
	    if (!chromecastProvider.available) {
	        chromecastProvider.available = Classes.isPresent(chromecastProvider.className);
	    }
	    boolean enableChromecast = chromecastProvider.available;
	    // IMA settings are added only when that module's class was found.
	    if (enableImaAds) {
            renderedPlayerConfig = ImaConfigHelper.apply(renderedPlayerConfig);
	    }
	    // The setup script gets the IMA-adjusted config and both module flags; a second statement
	    // that registers the VPAID skip callback is appended to the same script.
	    String script = "playerInstance.setup(" + ConfigSerializer.serialize(renderedPlayerConfig, analyticsReporter, skinSettings, storageProvider, renderOptions, enableImaAds, enableChromecast) + ");";
        script = script + "vpaidAdSkipWorkaround.registerCallback();";
        ConfigEvent setupEvent = new ConfigEvent(this.playerView.getPlayer(), renderedPlayerConfig);
	    // Listeners get SETUP with the final config before the script is handed to runScript.
	    this.readyEvents.dispatch(SetupEvent.SETUP, setupEvent);
        this.runScript(script, scriptRequirements);
    }

    public final void maybeResumePlayback() {
        // Its only effect is adsHandler.onBackground, reached when playback is not suspended, a
        // PiP helper exists, PiP mode is off and no click-through is recorded. For example,
        // suspended being true returns at once.
        if (this.suspended) {
            return;
        }
	    PipController pip = this.pipHelper;
	    if (pip == null) {
	        return;
	    }
	    // PiP mode counts only on API level 26 or higher, with an activity present and PiP
	    // enabled.
	    boolean isPipModeActive = pip.activity != null && Build.VERSION.SDK_INT >= 26 && pip.isPipEnabled()
	            && pip.activity.isInPictureInPictureMode();
	    isPipModeActive = isPipModeActive || clickThroughMode == PauseReason.CLICK_THROUGH;
	    if (isPipModeActive) {
            return;
        }
	    this.adsHandler.onBackground();
    }

	@Override
    public final void onBuffering() {
        // Reports a BUFFER event that moves from IDLE to LOADING, whatever the previous state was.
        SourceStateChange bufferEvent = new SourceStateChange(this.playerView.getPlayer(), PlayerState.IDLE, PlaybackState.LOADING);
        this.eventDispatcher.dispatch(PlaybackEvent.BUFFER, bufferEvent);
    }

    @Override
    public final void release() {
        // The listener entry added in the constructor is removed first; the WebView is then
        // destroyed through the handler rather than directly.
        if (this.webView != null) {
	        this.listenerHolder.listeners.remove(this);
	        this.handler.post(this::destroyWebView);
        }
    }

    /**
     * The ad overlay's play and pause: a paused ad is suspended, so the host's going to the
     * background and coming back leave it paused.
     */
    public final void setPlaying(boolean playing) {
        this.suspended = !playing;
    }

    public final void onFullscreenChanged(boolean isFullscreen) {
	    // The display switches first. The two FULLSCREEN events go out only while the player
	    // reports ERROR, but the page callback fires in every case.
	    this.displayController.setFullscreen(isFullscreen);
	    if (this.playerView.getPlayer().getState() == PlayerState.ERROR) {
            FullscreenEvent fullscreenType = FullscreenEvent.FULLSCREEN;
            this.fullscreenEvents.dispatch(fullscreenType, new ToggleEvent(this.playerView.getPlayer(), isFullscreen));
            this.embedFullscreenEvents.dispatch(fullscreenType, new ToggleEvent(this.playerView.getPlayer(), isFullscreen));
        }
        this.jsBridge.getCallbacks().fullscreenChanged("fullscreen", isFullscreen);
    }

    @Override
    public final void onLength(Length playerReadyEvent) {
        // ready must be true before the replay: queued scripts run again with queueUntilReady
        // true, and with ready still false each one would be added back to the list being
        // iterated.
        this.scriptRunner.ready = true;
	    this.controlsView.setVisibility(View.VISIBLE);
	    PendingScriptQueue scriptQueue = this.scriptRunner.pendingQueue;
	    // Scripts replay in the order they were queued, each with its own urgent flag and
	    // requirements.
	    for (PendingScript pendingScript : scriptQueue.queue) {
            scriptQueue.runner.runScript(pendingScript.script, pendingScript.urgent, true, pendingScript.requirements);
        }
        // The queue is cleared after the loop rather than inside it, since removing entries during
        // the for-each would break the iteration.
        scriptQueue.queue.clear();
        // Device info is reported only when the context is an Activity.
        if (this.context instanceof Activity) {
	        Activity activity = (Activity) this.context;
            this.connectionReporter.setDeviceInfo(ActivityInfo.describe(ActivityInfo.from(activity)));
        }
	    if (this.connectionMonitor == null) {
            this.connectionMonitor = new ConnectionMonitor(this.context, this.lifecycleDispatcher, this.connectionReporter);
        }
	    // 0 = no network, 1 = other, 2 = mobile, 3 = wifi
	    int connectionType;
	    Object systemService = this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager manager = (ConnectivityManager) systemService;
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // A null active network means no connection, code 0.
        if (activeNetwork != null) {
            switch (activeNetwork.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
		        case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    connectionType = 2;
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    connectionType = 3;
                    break;
                default:
                    connectionType = 1;
                    break;
            }
        } else {
            connectionType = 0;
        }
        // The local code is remapped for the reporter: other (1) is sent as 0, mobile (2) as 3,
        // wifi (3) as 2, and no network (0) as 1. For example, a TYPE_WIFI network gives
        // connectionType 3 and then setConnectionType(2).
        switch(connectionType) {
            case 1:
                this.connectionReporter.setConnectionType(0);
                break;
            case 2:
                this.connectionReporter.setConnectionType(3);
                break;
            case 3:
                this.connectionReporter.setConnectionType(2);
                break;
            default:
                this.connectionReporter.setConnectionType(1);
                break;
        }
        // The "se" timer starts only when session stats were supplied.
        if (this.sessionStats != null) {
            this.sessionStats.timer.start("se");
        }
    }

    public final void runScript(String script, ScriptArgument... requirements) {
        WebViewScriptRunner runner = this.scriptRunner;
        // without an ad policy yet, only the latest script is kept until one is available
        if (runner.adPolicy == null) {
            runner.pendingQueue.pending = new PendingScript(script, true, requirements);
            return;
        }
        // With a policy set, the script runs at once, even before onLength, because
        // queueUntilReady is false; it is always sent as urgent.
        runner.runScript(script, true, false, requirements);
    }

    @Override
    public final void onPause() {
        this.suspendPlayback();
    }

    public final void suspendPlayback() {
        // Marks the host paused so that onResume and onPlaybackStateChanged know a suspend
        // happened.
        this.paused = true;
        PipController pip = this.pipHelper;
        // Without a PiP helper (its initial state) there is no PiP mode.
        Activity activity = pip == null ? null : pip.activity;
	    boolean isPipModeActive = activity != null && Build.VERSION.SDK_INT >= 26 && pip.isPipEnabled()
	            && pip.activity.isInPictureInPictureMode();
	    // In PiP mode the snapshot is skipped, so playerState keeps its last value (IDLE after a
	    // resume) and the next onResume does not call onForeground.
	    if (!isPipModeActive) {
            this.playerState = this.playbackSession.state;
        }
        // The WebView is paused only when a PiP helper exists and PiP mode is off; with no helper,
        // no pause is posted.
        if (this.webView != null) {
	        pip = this.pipHelper;
	        if (pip != null) {
	            isPipModeActive = pip.activity != null && Build.VERSION.SDK_INT >= 26 && pip.isPipEnabled()
	                    && pip.activity.isInPictureInPictureMode();
	            if (!isPipModeActive) {
                    this.handler.post(this::pauseWebView);
                }
	        }
        }
        // Removes the stored mute key from the page's localStorage on every suspend.
        this.webView.evaluateJavascript("localStorage.removeItem('jwplayer.mute');", null);
        // Ends by handing off to maybeResumePlayback, which may tell the ads handler the host went
        // to the background.
        this.maybeResumePlayback();
    }

    @Override
    public final void onStop() {
        this.suspendPlayback();
    }

	@Override
	public final void setClickThroughMode(PauseReason clickThroughMode) {
		this.clickThroughMode = clickThroughMode;
	}

    @Override
    public final void onResume() {
	    if (this.webView != null) {
            this.handler.post(this::resumeWebView);
        }
        // This check must run before the fields below are reset: only a host paused while PLAYING,
        // and not suspended by the ad overlay, brings ads back with onForeground.
        if (this.paused && this.playerState == PlayerState.PLAYING && !this.suspended) {
            this.adsHandler.onForeground();
        }
        // Each resume clears the pause, the snapshot and the click-through mode, so the next
        // suspend starts fresh.
        this.paused = false;
        this.playerState = PlayerState.IDLE;
	    this.clickThroughMode = null;
    }

	@Override
	public final void onProviderReady() {
		if (this.providerPending) {
			// The page gets the current player's provider id once per pending flag.
			this.jsBridge.invoke(this.playerProvider.getPlayer().getProviderId());
			this.providerPending = false;
		}
	}

	@Override
	public final void sendEvent(PauseReason event) {
		// Only records the reason as the click-through mode; nothing is dispatched here.
		setClickThroughMode(event);
	}

	/** The ad media has started playing: the page's ad plugin hears it. */
	@Override
	public final void notifyAdPlaying() {
		runScript("playerInstance.plugins.imaPluginSdk.adPlaying();");
	}

	/** A new stream position: the page drops the ad cues it shows. */
	@Override
	public final void reset() {
		runScript("playerInstance.setCues([]);");
	}

	@Override
	public final JsBridge getEventTrigger() {
        return this.jsBridge;
    }

}
