/*
 * Builds the whole player inside one FrameLayout, stacking a caption container, a WebView that
 * runs the web player, and an ad container in that order. The constructor creates the per-kind
 * event dispatchers and joins them to the page through JavaScript bridges. It then builds the
 * native providers, the page-facing controller, PiP, the ad plugins and the controls, and last the
 * public PlayerController. The order matters: the parts are first pointed at the page-facing
 * controller and at the end at the public player. getPlayer returns whichever of the two exists.
 */
package com.jwplayer.pub.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.jwplayer.a.g_2;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.ui.views.ControlsContainerView;

import ads.AdsHandler;
import ads.json.AdJsonMapper;
import ads.json.SdkSettingsJsonMapper;
import ads2.ContentProgressAdapter;
import ads2.ImaJsBridge;
import ads2.WebViewTracker;
import app.ads.AdsControllerFactory;
import app.ads.DaiWebBridge;
import ads.json.DaiSettingsJsonMapper;
import settings.SettingsProvider;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import eventsink.AdEventForwarder;
import android.util.Rational;
import commands.TaskQueue;
import controls.ControlRegistry;
import app.player.controls.ControlsHost;
import app.player.controls.ControlsManager;
import app.player.controls.ControlsState;
import app.player3.AdClickthroughHandler;
import app.player3.PlayerBridgeHolder;
import app.webbridge.PlaybackFlags;
import androidx.mediarouter.media.MediaRouter;
import bridge.ControlsBridge;
import player.chapters.ChapterController;
import player.events.EventBundle;
import thumbnails.ThumbnailPlugin;
import app.listeners.ConfigListener;
import medialoader.SourceLoader;
import uri.UriHelper;
import thumbnails.WebVttParser;
import bridge.CloseBridge;
import eventdispatch.PanelEventDispatcher;
import listeners.PrimaryListener;
import mediametadata.EventMessageStore;
import mediametadata.MetadataManager;
import mediametadata.TimedMetadataStore;
import metadatastore.MetadataStore;
import pip.control.PipController;
import playback.PlaybackControl;
import playback.PlayerController;
import plugins.MediaController;
import plugins.PluginRegistry;
import settings.ViewSettings;
import ads.json.AppInfoJsonWriter;
import ads.json.ParserProvider;
import ads.json.SubtitleSerializer;
import analytics.AnalyticsReporter;
import analytics.ConnectionReporter;
import analytics.SessionStats;
import app.bridge.PlaylistItemBridge;
import app.constants.CuePointScheduler;
import app.download.CachedDownloadProvider;
import app.event.AudioTrackEvent;
import app.event.BufferEvent;
import app.event.CaptionEvent;
import app.event.ControlsEvent;
import app.event.FullscreenEvent;
import app.event.MediaEvent;
import app.event.PanelEvent;
import app.event.PlaylistEvent;
import app.event.SeekEvent;
import app.event.SetupEvent;
import app.event.ViewableEvent;
import app.event.VolumeEvent;
import app.fullscreen.DirectFullscreen;
import app.playback.ViewItemCollection;
import app.player.setup.ComponentFactory;
import app.player.setup.PlayerEngine;
import app.player.setup.WebViewSetup;
import app.player2.MediaPlayerImpl;
import app.player2.PlayerBridge;
import app.player3.AudioTrackController;
import app.player3.JwPlayerController;
import app.player3.PlayerHtmlLoader;
import app.player3.QualityController;
import app.player3.SubtitlesTrackController;
import app.related.PlayerScriptBridge;
import app.related.RelatedAnalytics;
import app.related.RelatedController;
import app.webbridge.JsEventDispatcher;
import app.webbridge.JsEventTrigger;
import app.webbridge.PlayerStateTracker;
import app.webbridge.PlaylistItemCallbackController;
import app.webbridge.WebPlayerBridge;
import app.webbridge.WebPlayerCommands;
import app.webbridge.WebResultHandler;
import app.webbridge.WebViewScriptRunner;
import app.webbridge2.ErrorEventBridge;
import app.webbridge2.MetaEventBridge;
import app.webbridge2.PlayerEventBridge;
import app.webbridge2.PluginEventBridge;
import app.webbridge2.TrackEventBridge;
import appinfo.AndroidAppInfo;
import bridge.CaptionsBridge;
import callbacks.ListenerHolder;
import crypto.CryptoHelper;
import device.DeviceIdProvider;
import eventdispatch.AdTagReporter;
import eventdispatch.AnalyticsEventDispatcher;
import eventdispatch.AudioEventDispatcher;
import eventdispatch.AudioTrackEventDispatcher;
import eventdispatch.BufferEventDispatcher;
import eventdispatch.CaptionEventDispatcher;
import eventdispatch.CastEventDispatcher;
import eventdispatch.ControlsEventDispatcher;
import eventdispatch.FullscreenEventDispatcher;
import eventdispatch.MetadataEventDispatcher;
import eventdispatch.PlaybackEventDispatcher;
import eventdispatch.PlayerEventDispatcher;
import eventdispatch.PlaylistEventDispatcher;
import eventdispatch.QualityEventDispatcher;
import eventdispatch.SeekEventDispatcher;
import eventdispatch.SetupEventDispatcher;
import eventdispatch.ViewableEventDispatcher;
import format.RenderOptions;
import listeners.EventListener;
import media.MediaRequestCache;
import parsers.RequestErrorRegistry;
import player.VideoPlayer;
import player.analytics.ListenerSet;
import player.analytics.MetadataForwarder;
import player.events.AudioTrackEventParser;
import player.events.BufferEventParser;
import player.events.CaptionEventParser;
import player.events.ControlsEventParser;
import player.events.FullscreenEventParser;
import player.events.MetadataEventParser;
import player.events.OpenCloseEventParser;
import player.events.PlaylistEventParser;
import player.events.PlaylistItemEventParser;
import player.events.QualityEventParser;
import player.events.SeekEventParser;
import player.events.SetupBundle;
import player.events.SetupEventParser;
import player.events.StateEventParser;
import player.events.ViewableEventParser;
import player.events.VolumeEventParser;
import playerapi.PlayerListener;
import progress.ContentProgressSource;
import skin.SkinSettings;
import storage.StorageProvider;
import ui.visibility.PlayerConfig;
import util.IoUtils;
import utils.PlaybackSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The player view: it holds the video surface and the captions, and assembles the player, a page in
 * a WebView that runs the web player and the native providers that the page plays media with.
 */
public class JWPlayerView extends FrameLayout {
    /**
     * A main-looper handler passed to the dispatchers, bridges, providers and plugins built here.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set from the constructor. When the context is a LifecycleOwner, it forwards the host's
     * pause, resume, stop and destroy.
     */
    public final LifecycleEventDispatcher lifecycleDispatcher;
    /**
     * Added above the caption container. The bridges register their script objects on it.
     */
    public final WebView webView;
    public final WebViewScriptRunner scriptRunner;
    public final PlayerEventDispatcher playerEvents;
    public final AdTagReporter adEvents;
    public final AudioTrackEventDispatcher audioTrackEvents;
    public final AudioEventDispatcher volumeEvents;
    public final BufferEventDispatcher bufferEvents;
    public final CaptionEventDispatcher captionEvents;
    public final PlaylistEventDispatcher playlistEvents;
    public final QualityEventDispatcher qualityEvents;
    public final SeekEventDispatcher seekEvents;
    public final ControlsEventDispatcher controlsEvents;
    public final FullscreenEventDispatcher fullscreenEvents;
    public final SetupEventDispatcher setupEvents;
    public final CastEventDispatcher castEvents;
    public final ViewableEventDispatcher viewableEvents;
    public final MetadataEventDispatcher metadataEvents;
    public final PlaybackEventDispatcher relatedEvents;
    public final ErrorEventBridge stateBridge;
    public final SetupBundle setupBundle;
    public final WebViewSetup.WebViewBundle webViewBundle;
    public final PlayerStateTracker stateTracker;
    public final JsEventTrigger jsEventTrigger;
    public final JsEventDispatcher jsEventDispatcher;
    public final CaptionsBridge captionsBridge;
    /**
     * Created by ComponentFactory. contentProvider() casts every entry to MediaPlayerImpl and
     * falls back to the first.
     */
    public final List<PlayerBridge> providers;
    public final PlaylistItemCallbackController playlistItemCallback;
    public final RelatedController relatedController;
    /**
     * Starts inactive, with an empty playlist, rate 1 and track -1.
     */
    public final g_2 castSession = new g_2();
    public final JwPlayerController playerController;
    public final WebPlayerBridge webPlayerBridge;
    public final QualityController qualityController;
    public final AudioTrackController audioTrackController;
    public final SubtitlesTrackController subtitlesTrackController;
    public final PlaylistItemBridge playlistItemBridge;
    public final PanelEventDispatcher pipEvents;
    /**
     * Its components are set to the controls' controllers at the end of the constructor.
     */
    public final PluginRegistry pluginRegistry = new PluginRegistry();
    public final MediaController mediaController = new MediaController(pluginRegistry);
    public final PipController pipController;
    /**
     * Assigned last in the constructor. Until then getPlayer falls back to playerController.
     */
    public final PlayerController player;
    public final ImaJsBridge imaPlugin;
    public final DaiWebBridge daiPlugin;
    public final AnalyticsEventDispatcher analyticsEvents;
    /**
     * State shared by the controls. It is handed to the ControlsManager.
     */
    public final ControlsState controlsState = new ControlsState();
    /**
     * Its dismiss, setVisible, start and stop are defined inline in the constructor.
     */
    public final ControlsHost controlsHost;
    public final ControlsManager controlsManager;

    /**
     * The context's own lifecycle is used when the context is a LifecycleOwner. Otherwise nothing
     * feeds the dispatcher automatically.
     */
    public JWPlayerView(Context context) {
        this(context, context instanceof LifecycleOwner
                ? new LifecycleEventDispatcher(((LifecycleOwner) context).getLifecycle())
                : new LifecycleEventDispatcher());
    }

    /**
     * This constructor lets the caller supply the lifecycle dispatcher instead of taking it from
     * the context.
     */
    public JWPlayerView(Context context, LifecycleEventDispatcher lifecycleDispatcher) {
        super(context);
        this.lifecycleDispatcher = lifecycleDispatcher;
        // Added first, so it sits beneath the WebView and the ad container. Its id lets code
        // elsewhere find it.
        FrameLayout captions = new FrameLayout(context);
        captions.setId(ch.weltwoche.app.R.id.caption_container);
        addView(captions);
        webView = new WebView(context);
        addView(webView);
        scriptRunner = new WebViewScriptRunner(context, webView);

        // One dispatcher per event kind, each given the main handler.
        playerEvents = new PlayerEventDispatcher(handler);
        adEvents = new AdTagReporter(handler);
        audioTrackEvents = new AudioTrackEventDispatcher(handler);
        volumeEvents = new AudioEventDispatcher(handler);
        bufferEvents = new BufferEventDispatcher(handler);
        captionEvents = new CaptionEventDispatcher(handler);
        playlistEvents = new PlaylistEventDispatcher(handler);
        qualityEvents = new QualityEventDispatcher(handler);
        // The seek dispatcher receives playerEvents for two of its parameters.
        seekEvents = new SeekEventDispatcher(handler, playerEvents, playerEvents);
        controlsEvents = new ControlsEventDispatcher(handler);
        fullscreenEvents = new FullscreenEventDispatcher(handler);
        setupEvents = new SetupEventDispatcher(handler);
        castEvents = new CastEventDispatcher(handler);
        viewableEvents = new ViewableEventDispatcher(handler);
        metadataEvents = new MetadataEventDispatcher(handler);
        relatedEvents = new PlaybackEventDispatcher(handler);
        pipEvents = new PanelEventDispatcher(handler);

        // The page's events, one bridge (a JS object) per kind.
        stateBridge = new ErrorEventBridge(handler, handler, webView, "StateEvents", new StateEventParser(),
                listeners(playerEvents), new RequestErrorRegistry());
        // The name is the global the page calls. The parser's results go to the dispatcher wrapped
        // by listeners(...).
        TrackEventBridge trackBridge = new TrackEventBridge(handler, handler, webView, "TrackEvents",
                new QualityEventParser(), listeners(qualityEvents));
        MetaEventBridge metaBridge = new MetaEventBridge(handler, handler, webView, "MetaEvents",
                new MetadataEventParser(), listeners(metadataEvents));
        // The content media's dispatchers. adEvents and bufferEvents each fill more than one slot.
        SetupBundle.Media media = new SetupBundle.Media(seekEvents, adEvents, bufferEvents, adEvents, metadataEvents,
                adEvents, playerEvents, bufferEvents, qualityEvents, captionEvents);
        // The ad media gets seek, metadata and caption dispatchers of its own, separate from the
        // content's ones. Its ad, buffer, player and quality dispatchers are shared with content.
        SetupBundle.Media ad = new SetupBundle.Media(new SeekEventDispatcher(handler, playerEvents, playerEvents),
                adEvents, bufferEvents, adEvents, new MetadataEventDispatcher(handler), adEvents, playerEvents,
                bufferEvents, qualityEvents, new CaptionEventDispatcher(handler));
        setupBundle = new SetupBundle(media, ad, new SetupBundle.Player(trackBridge, metaBridge, stateBridge));
        // Collects every event bridge, so they become the setup bundle's script sources and,
        // through parts, are told the player.
        List<PlayerEventBridge<?>> bridges = new ArrayList<>();
        bridges.add(stateBridge);
        bridges.add(trackBridge);
        bridges.add(metaBridge);
        bridges.add(new PlayerEventBridge<>(handler, handler, webView, "PlaylistEvents", PlaylistEvent.class,
                new PlaylistEventParser(ParserProvider.getParser()), listeners(playlistEvents)));
        bridges.add(new PlayerEventBridge<>(handler, handler, webView, "SetupEvents", SetupEvent.class,
                new SetupEventParser(), listeners(setupEvents)));
        bridges.add(new PlayerEventBridge<>(handler, handler, webView, "SeekEvents", SeekEvent.class,
                new SeekEventParser(), listeners(seekEvents)));
        bridges.add(new PlayerEventBridge<>(handler, handler, webView, "VolumeEvents", VolumeEvent.class,
                new VolumeEventParser(), listeners(volumeEvents)));
        bridges.add(new PlayerEventBridge<>(handler, handler, webView, "FullscreenEvents", FullscreenEvent.class,
                new FullscreenEventParser(), listeners(fullscreenEvents)));
        bridges.add(new PlayerEventBridge<>(handler, handler, webView, "ViewableEvents", ViewableEvent.class,
                new ViewableEventParser(), listeners(viewableEvents)));
        bridges.add(new PlayerEventBridge<>(handler, handler, webView, "AudioTrackEvents", AudioTrackEvent.class,
                new AudioTrackEventParser(), listeners(audioTrackEvents)));
        bridges.add(new PlayerEventBridge<>(handler, handler, webView, "CaptionEvents", CaptionEvent.class,
                new CaptionEventParser(), listeners(captionEvents)));
        bridges.add(new PlayerEventBridge<>(handler, handler, webView, "BufferEvents", BufferEvent.class,
                new BufferEventParser(), listeners(bufferEvents)));
        bridges.add(new PlayerEventBridge<>(handler, handler, webView, "PipEvents", PanelEvent.class,
                new OpenCloseEventParser(), listeners(pipEvents)));
        bridges.add(new PlayerEventBridge<>(handler, handler, webView, "ControlsEvents", ControlsEvent.class,
                new ControlsEventParser(), listeners(controlsEvents)));
        // Related events go through a plugin bridge tied to the "related" plugin and land in
        // relatedEvents.
        bridges.add(new PluginEventBridge<>(handler, handler, webView, "RelatedEvents", MediaEvent.class,
                new PlaylistItemEventParser(ParserProvider.getParser()), listeners(relatedEvents), "related"));
        // The bridges join the script sources before the WebView is configured with the bundle
        // below.
        setupBundle.player.scriptSources.addAll(bridges);

        // An empty default config. The same instance goes to the WebView setup, the state tracker,
        // the providers and the web player bridge.
        PlayerConfig config = new PlayerConfig.PlayerConfigBuilder().build();
        webViewBundle = WebViewSetup.configure(webView, context, handler, setupBundle, config, stateBridge, scriptRunner);
        // Loads the page's manifest assets, passing the app's strings and facts through a new
        // AndroidAppInfo.
        new PlayerHtmlLoader(context, webView, null, webViewBundle.state, new AndroidAppInfo(context),
                new DeviceIdProvider(), new CryptoHelper(), new IoUtils(), new AppInfoJsonWriter()).loadManifestAssets();

        // Takes most of the dispatchers and the config. The same tracker is passed to the
        // providers, controllers, PiP, the ad plugins and the public player below.
        stateTracker = new PlayerStateTracker(playerEvents, adEvents, audioTrackEvents, bufferEvents, captionEvents,
                playlistEvents, qualityEvents, seekEvents, volumeEvents, controlsEvents, fullscreenEvents, setupEvents,
                castEvents, config);
        // Commands reach the page through the script runner. The trigger's callbacks are reused by
        // playlistItemCallback.
        jsEventTrigger = new JsEventTrigger(scriptRunner, new WebPlayerCommands(scriptRunner));
        jsEventDispatcher = new JsEventDispatcher(jsEventTrigger);
        // Captions are serialized and sent to the page through the script runner.
        captionsBridge = new CaptionsBridge(scriptRunner, new SubtitleSerializer());
        // parts starts as the event bridges plus the ad event forwarder. It is handed to
        // createComponents and the controls manager, and cue points join it later.
        ArrayList<VideoPlayer.PlayerAware> parts = new ArrayList<>(bridges);
        // One forwarder into adEvents, shared by parts, the IMA plugin and the DAI plugin.
        AdEventForwarder adEventSink = new AdEventForwarder(adEvents);
        parts.add(adEventSink);
        // The app's listener of the providers joins with the public player.
        PlayerListener providerListener = new PlayerListener() {
            public void onLoad() {
            }

            public void onPlay() {
            }

            public void onError(Exception e) {
            }
        };
        // Nothing has to load before an item's media here.
        analyticsEvents = new AnalyticsEventDispatcher(handler);
        // Builds the content providers from the shared handler, bundle, tracker and config. The
        // lambda argument does nothing.
        providers = ComponentFactory.createComponents(lifecycleDispatcher, webView, handler, context, this,
                providerListener, setupBundle, stateTracker, new MetadataForwarder(), config, new ListenerSet(), false,
                parts, jsEventDispatcher, listener -> { }, analyticsEvents, captionsBridge,
                new CachedDownloadProvider(context));
        playlistItemCallback = new PlaylistItemCallbackController(handler, webView, jsEventTrigger.getCallbacks(),
                ParserProvider.getParser());
        // Related content gets its own analytics, which reach the page through a script bridge.
        relatedController = new RelatedController(context, setupEvents, playlistEvents, stateBridge,
                new RelatedAnalytics(new PlayerScriptBridge(scriptRunner)), new PlayerEngine());
        // Sends commands to the page through the script runner.
        playerController = new JwPlayerController(scriptRunner, stateTracker, castSession, relatedController);
        // Points every part at the page-facing controller, so they can act before the public
        // player exists. The last loop repoints them.
        for (VideoPlayer.PlayerAware part : parts)
            part.setPlayer(playerController);

        // Looks up the content provider on each call, so it follows whichever provider holds
        // content. addListener reports the current provider once and keeps no listener.
        ContentProgressSource contentProvider = new ContentProgressSource() {
            public PlayerBridge getPlayer() {
                return contentProvider();
            }

            public void addListener(SessionListener listener) {
                listener.onSessionChanged(contentProvider());
            }
        };
        // Its listenerHolder is shared with WebResultHandler, its controlsView hosts the controls,
        // and its pipHelper is set once PiP exists. providers.get(0) is passed in as its provider.
        webPlayerBridge = new WebPlayerBridge(context, lifecycleDispatcher, handler, webView, this, config, stateBridge,
                playerEvents, adEvents, relatedEvents, playerEvents, setupEvents, castEvents, fullscreenEvents,
                new FullscreenEventDispatcher(handler), stateTracker,
                new DirectFullscreen(this, new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)),
                new ViewItemCollection(), new AnalyticsReporter(), new MediaRequestCache(), new ConnectionReporter(),
                new SessionStats(), new SkinSettings(), new StorageProvider(), scriptRunner, jsEventTrigger,
                jsEventDispatcher, webViewBundle.state, new RenderOptions(), new ListenerHolder(),
                new ControlsContainerView(context), relatedController, castSession, contentProvider, providers.get(0),
                new AdsHandler(playerController), new PlaybackSettings());
        // No reference is kept here; the WebView holds the registered object.
        new WebResultHandler(handler, webView, webPlayerBridge.listenerHolder);
        // The page's IMA plugin calls this object ("ImaNativePlugin"); its ads play on a player of their own.
        FrameLayout adContainer = new FrameLayout(context);
        // Added after the WebView, so ad views draw on top of the page.
        addView(adContainer);
        // IMA ads play on a provider made apart from the content providers. That provider gets an
        // empty parts list, a null event dispatcher and its own analytics dispatcher, and reports
        // through the shared adEventSink.
        imaPlugin = new ImaJsBridge(context, lifecycleDispatcher, webView, handler, scriptRunner, adContainer,
                new ContentProgressAdapter(stateTracker), new WebViewTracker(adContainer, 0),
                ComponentFactory.createComponent(lifecycleDispatcher, handler, context, this, providerListener,
                        setupBundle, stateTracker, new MetadataForwarder(), config, new ListenerSet(), false,
                        new ArrayList<>(), null, listener -> { }, new AnalyticsEventDispatcher(handler), captionsBridge,
                        new CachedDownloadProvider(context)).playerFactory,
                webPlayerBridge, stateTracker, viewableEvents, adEvents, new SdkSettingsJsonMapper(), new AdJsonMapper(),
                scriptRunner.adPolicy, contentProvider, ImaSdkFactory.getInstance(), listener -> { }, adEventSink);
        // The page's DAI plugin calls this object ("DaiNativePlugin"); its stream plays on the content's provider.
        daiPlugin = new DaiWebBridge(adContainer, webView, handler, context, lifecycleDispatcher, webPlayerBridge,
                playerController, scriptRunner, new AdsControllerFactory(), playerEvents, playlistEvents, seekEvents,
                new ViewItemCollection(), contentProvider, new DaiSettingsJsonMapper(), setupEvents, adEventSink,
                new SettingsProvider());
        // Quality changes reach the page through the script runner. The public player also
        // receives setQuality as a method reference.
        qualityController = new QualityController(scriptRunner);
        // Audio track changes go to the page through the script runner.
        audioTrackController = new AudioTrackController(scriptRunner, stateTracker);
        // Takes the current content provider and the cast session.
        subtitlesTrackController = new SubtitlesTrackController(contentProvider, castSession);
        // Uses its own analytics dispatcher, separate from analyticsEvents.
        playlistItemBridge = new PlaylistItemBridge(scriptRunner, new AnalyticsEventDispatcher(handler));

        // The public player: its commands go to the page, its listeners to the dispatchers.
        PlaybackControl pipPlayback = new PlaybackControl() {
            public void play() {
                playerController.play();
            }

            public void pause() {
                playerController.pause();
            }

            // PiP's previous and next actions map to rewind and fast-forward, not to playlist
            // items.
            public void previous() {
                playerController.rewind();
            }

            public void next() {
                playerController.fastForward();
            }
        };
        // refresh reads controlsManager, which is assigned further down. It must not be called
        // before the constructor has assigned it.
        ControlRegistry controls = new ControlRegistry() {
            public void refresh() {
                controlsManager.refreshControls();
                mediaController.refresh();
            }
        };
        // The PiP aspect ratio is bounded by 100/239 and 239/100, about 0.418 to 2.39, the range
        // Android accepts for picture-in-picture.
        pipController = new PipController(pipPlayback, controls, stateTracker, stateBridge, playerEvents, adEvents,
                new CloseBridge(scriptRunner), this, new Rational(100, 239), new Rational(239, 100), lifecycleDispatcher);
        // Set after both objects exist, since the bridge is built before PiP.
        webPlayerBridge.pipHelper = pipController;
        // A listener whose callbacks do nothing.
        PrimaryListener primaryListener = new PrimaryListener() {
            public void onPlayerReady() {
            }

            public void onPlayerPause() {
            }

            public void onPlayerResume() {
            }
        };
        // An item's external metadata: its cue points fire to the listeners in the player's store.
        MetadataStore externalMetadata = new MetadataStore();
        CuePointScheduler cuePoints = new CuePointScheduler(seekEvents, playerEvents, playlistEvents, contentProvider);
        // Forwards each cue point event to every listener currently in the external metadata
        // store.
        cuePoints.listeners.add(event -> externalMetadata.listeners.forEach(listener -> listener.onPlaylistItem(event)));
        // Added after the first setPlayer loop, so cue points are pointed at the public player
        // alone.
        parts.add(cuePoints);
        // Passes playerController last and receives playerEvents in more than one slot. The nulls
        // fill slots this view leaves unset.
        player = new PlayerController(lifecycleDispatcher, handler, this, webView, webPlayerBridge,
                stateTracker::resetToConfig, stateTracker, new ViewSettings(), externalMetadata,
                new TimedMetadataStore(), playlistItemCallback, new EventMessageStore(), null, null, primaryListener,
                new TaskQueue(), stateBridge, playerEvents, playerEvents, adEvents, audioTrackEvents, bufferEvents,
                captionEvents, controlsEvents, metadataEvents, playlistEvents, qualityEvents, relatedEvents, pipEvents,
                seekEvents, viewableEvents, volumeEvents, setupEvents, fullscreenEvents, castEvents, pluginRegistry,
                null, mediaController, pipController, new MetadataManager(new MetadataManager.Source()),
                qualityController::setQuality, null, null, null, null, null, null, null, playerController);

        // The controls: a view model per overlay, built now and attached to each config the page is set up with.
        EventBundle bundle = new EventBundle();
        // Fields are filled by position, not by name. For example, playerEvents holds the controls
        // dispatcher, adEvents the cast one and errorEvents the setup one.
        bundle.playerEvents = controlsEvents;
        bundle.eventSource = playlistEvents;
        bundle.filter = adEvents;
        bundle.controlEvents = playerEvents;
        bundle.seekEvents = seekEvents;
        bundle.viewableEvents = viewableEvents;
        bundle.errorEvents = setupEvents;
        bundle.fullscreenEvents = fullscreenEvents;
        bundle.adEvents = castEvents;
        bundle.captionSource = captionEvents;
        bundle.qualityEvents = qualityEvents;
        bundle.trackEvents = audioTrackEvents;
        bundle.levelEvents = bufferEvents;
        bundle.audioEvents = volumeEvents;
        // The controls container made for the web player bridge. The host below shows and hides
        // it.
        ControlsContainerView controlsView = webPlayerBridge.controlsView;
        // The controls hide (the hub disables its menus) hideDelayMs after start(), unless stopped or dismissed.
        controlsHost = new ControlsHost() {
            // Dismissing is the same as stopping.
            public void dismiss() {
                stop();
            }

            public void setVisible(boolean visible) {
                // INVISIBLE keeps the view's layout space, unlike GONE.
                controlsView.setVisibility(visible ? VISIBLE : INVISIBLE);
            }

            public void start() {
                release();
            }

            public void stop() {
                // Cancels the pending tick on the main handler, if one is queued.
                handler.removeCallbacks(pendingTick);
            }
        };
        // One script holder shared by the controls manager and the ad clickthrough handler.
        PlayerBridgeHolder adScripts = new PlayerBridgeHolder(scriptRunner);
        controlsManager = new ControlsManager(new AndroidAppInfo(context), controlsState, bundle, null,
                webPlayerBridge, playerController, handler, controlsHost, parts,
                new ThumbnailPlugin(context, playlistEvents, new PlayerEngine(), new WebVttParser()),
                // No Cast framework (CastContext) here, so no session manager: casting stays unavailable.
                new MediaRouter(), null, analyticsEvents,
                new ChapterController(PlayerEngine.getEngine(context), playlistEvents, seekEvents, setupEvents,
                        new player.chapters.WebVttParser(), new SourceLoader(), new UriHelper(context)),
                playlistItemBridge, qualityController, audioTrackController, new ControlsBridge(scriptRunner),
                subtitlesTrackController, relatedController, adScripts,
                new AdClickthroughHandler(context, playerController, adScripts, adEvents,
                        playlistEvents, setupEvents, stateTracker, webPlayerBridge), new PlaybackFlags());
        // The control registry and the plugin registry get the same controller list, so refresh
        // and the plugins reach the same controls.
        controls.controls = controlsManager.controllers;
        pluginRegistry.components = controlsManager.controllers;
        // Each SETUP event hands its config to the controls manager.
        setupEvents.addListener(SetupEvent.SETUP, (ConfigListener) event -> controlsManager.onMediaChanged(event.config));
        // Repoints each part, including cue points, at the public player.
        for (VideoPlayer.PlayerAware part : parts)
            part.setPlayer(player);
    }

    /**
     * The public player; until it exists, the page's controller.
     */
    public app.playback.PlayerController getPlayer() {
        // player is final and set in the constructor, so it is null only when this is called
        // during construction.
        return player != null ? player : playerController;
    }

    /** The provider that plays the content: the first that holds an item and is not an ad's. */
    PlayerBridge contentProvider() {
        // Scans providers in list order. With no match, for example before any item loads, it
        // falls back to the first provider, and an empty list throws IndexOutOfBoundsException.
        for (PlayerBridge provider : providers) {
            MediaPlayerImpl impl = (MediaPlayerImpl) provider;
            if (impl.playlistItem != null && !impl.isAd)
                return provider;
        }
        return providers.get(0);
    }

    /**
     * The raw array avoids Java's ban on creating arrays of a generic type, which is why the
     * warnings are suppressed.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static EventListener[] listeners(EventListener listener) {
        return new EventListener[]{listener};
    }
}
