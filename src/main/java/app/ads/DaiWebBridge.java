/*
 * Exposes methods to JavaScript in a WebView and drives an AdsController session from them. Every
 * JavaScript call except the cue-point query is posted to the handler, so creating, loading,
 * pausing, resuming and releasing the session run in call order on the handler's thread. onConfig
 * captures IMA SDK settings from the player config, and createSession and loadStream pass them
 * into the session. loadStream gives the session a DaiRequestCallback, through which the resolved
 * stream URL is reported back to the page. init must have run before requestStream, pauseAd or
 * resumeAd, since those use the session directly.
 */
package app.ads;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.BaseManager;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.StreamRequest;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import ima.ImaDaiConfig;
import eventsink.AdEventSink;
import views.ViewContainer;
import progress.ContentProgressSource;
import eventdispatch.ProviderLookup;
import ads2.ImaSettingsFactory;
import ads.json.DaiSettingsJsonMapper;
import ads.parcel.ImaSettingsParcel;
import app.player3.PlayerController;
import app.event.PlaybackEvent;
import app.event.PlaylistEvent;
import app.event.SeekEvent;
import app.event.SetupEvent;
import settings.SettingsProvider;
import events.ConfigEvent;
import app.listeners.ConfigListener;
import mediasource.Analytics;
import app.webbridge.PlayerBridge;
import app.webbridge.ScriptRunner;

import java.util.List;

import org.json.JSONException;

/**
 * Mediates communication between the a DAI player instance and an WebView
 * It handles:
 * -Initializing the Ads object
 * -HLS manifest url for updating stream
 * -Player playback events affecting the ads rendering
 * -Passing click events to ad (Pause ad on webviews click event)
 */
public final class DaiWebBridge implements ConfigListener {

    public final AdEventSink eventBus;
    public final Handler handler;
    public final Context context;
    public final ViewGroup adContainer;
    public final ContentProgressSource streamPlayerRegistry;
    public final AdsControllerFactory sessionFactory;
    public final ProviderLookup<PlaybackEvent> playEvents;
    public final ProviderLookup<PlaylistEvent> playlistItemEvents;
    public final ProviderLookup<SeekEvent> stateEvents;
    public final LifecycleEventDispatcher lifecycleDispatcher;
    public final PlayerController playerController;
    public final PlayerBridge eventSource;
    public final ScriptRunner jsEvaluator;
    /**
     * Set by createSession and cleared by destroySession, both under this object's lock; null
     * before init and after destroy.
     */
    public AdsController session;
    public final ViewContainer overlayViews;
    /**
     * Replaced on each config event; null when the advertising config is neither an IMA DAI config
     * nor a settings parcel.
     */
    public ImaSdkSettings sdkSettings;
    public final DaiSettingsJsonMapper streamParser;
    public final ProviderLookup<SetupEvent> setupEvents;
    public final SettingsProvider settingsProvider;

    /**
     * Setup listening starts at once, while adding the JavaScript interface is posted to the
     * handler, so it runs on the handler's thread rather than on the caller's.
     */
    public DaiWebBridge(@NonNull ViewGroup adContainer,
        @NonNull WebView webView,
        @NonNull Handler handler,
        @NonNull Context context,
        @NonNull LifecycleEventDispatcher lifecycleDispatcher,
        @NonNull PlayerBridge eventSource,
        @NonNull PlayerController playerController,
        @NonNull ScriptRunner jsEvaluator,
        @NonNull AdsControllerFactory sessionFactory,
        @NonNull ProviderLookup<PlaybackEvent> playEvents,
        @NonNull ProviderLookup<PlaylistEvent> playlistItemEvents,
        @NonNull ProviderLookup<SeekEvent> stateEvents,
        @NonNull ViewContainer overlayViews,
        @NonNull ContentProgressSource streamPlayerRegistry,
        @NonNull DaiSettingsJsonMapper streamParser,
        @NonNull ProviderLookup<SetupEvent> setupEvents,
        @NonNull AdEventSink eventBus,
        @NonNull SettingsProvider settingsProvider) {
        this.adContainer = adContainer;
        this.handler = handler;
        this.context = context;
        this.lifecycleDispatcher = lifecycleDispatcher;
        this.eventSource = eventSource;
        this.playerController = playerController;
        this.jsEvaluator = jsEvaluator;
        this.sessionFactory = sessionFactory;
        this.playEvents = playEvents;
        this.playlistItemEvents = playlistItemEvents;
        this.stateEvents = stateEvents;
        this.overlayViews = overlayViews;
        this.streamPlayerRegistry = streamPlayerRegistry;
        this.streamParser = streamParser;
        this.setupEvents = setupEvents;
        this.eventBus = eventBus;
        this.settingsProvider = settingsProvider;
        // Routes SETUP config events to onConfig, which fills sdkSettings for the next session or
        // stream request.
        setupEvents.addListener(SetupEvent.SETUP, this);
        handler.post(() -> addJavascriptBridge(webView));
    }

    /**
     * Static accessor through which DaiRequestCallback reaches the script runner that sends
     * results to the page.
     */
    public static ScriptRunner getJsEvaluator(DaiWebBridge bridge) {
        return bridge.jsEvaluator;
    }

    @JavascriptInterface
    public final void destroy() {
        // Posting keeps the release behind any init or stream request the page queued earlier.
        handler.post(this::destroySession);
    }

    @JavascriptInterface
    @SuppressWarnings("unused,RedundantSuppression")
    // Called from javascript
    public final synchronized String getPreviousCuePointForStreamTime(int seconds) {
        // Unlike the other bridge methods this is not posted to the handler. It runs on the
        // calling JavaScript thread and returns the cue point JSON synchronously, so it holds the
        // lock that init and destroy take on the handler; without a session there is no cue point.
        return session == null ? "" : session.cuePointJsonAt(seconds);
    }

    @JavascriptInterface
    public final void init() {
        // The new session uses whatever sdkSettings the latest config event left, possibly null.
        handler.post(this::createSession);
    }

    @JavascriptInterface
    public final void pauseAd(boolean userInteraction) {
        handler.post(this::pauseAdOnThread);
    }

    @JavascriptInterface
    public final void requestStream(String json, String contentUrl) {
        // The JSON is parsed later on the handler's thread, not on the calling JavaScript thread.
        handler.post(() -> loadStream(json, contentUrl));
    }

    @JavascriptInterface
    public final void resumeAd() {
        handler.post(this::resumeAdOnThread);
    }

    private void addJavascriptBridge(WebView webView) {
        // The page's JavaScript calls the methods marked @JavascriptInterface on this object
        // through this name.
        webView.addJavascriptInterface(this, "DaiNativePlugin");
    }

    /**
     * Either starts a new DAI stream request or, when the JSON cannot be parsed, stops the
     * session's ad handling. A parse failure is only printed and leaves parsed null, which selects
     * the teardown branch.
     */
    private void loadStream(String json, String contentUrl) {
        StreamRequest request = null;
        Analytics parsed = null;
        try {
            parsed = streamParser.parse(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //update sdkSettings and init
        session.settings = sdkSettings;
        session.initSdk();
        session.registerListeners();
        if (parsed != null) {
            //Request new ad's
            if (session.adsLoader != null) {
                // Signals the end of the previous content before a new stream is requested.
                session.adsLoader.contentComplete();
            }
            DaiRequestCallback callback = new DaiRequestCallback(this);
            BaseManager streamManager = session.streamManager;
            if (streamManager != null) {
                // The old stream manager is destroyed and cleared, so the session has at most one
                // stream.
                streamManager.destroy();
                session.streamManager = null;
            }
            AdsLoader adsLoader = session.adsLoader;
            // Removing before adding means repeated requests leave the session registered once
            // rather than stacking registrations.
            adsLoader.removeAdErrorListener(session);
            session.adsLoader.removeAdsLoadedListener(session);
            session.adsLoader.addAdErrorListener(session);
            session.adsLoader.addAdsLoadedListener(session);
            // A live stream is identified by its asset key, a VOD stream by content source and video id
            if (parsed.getContentId() != null) {
                request = session.sdkFactory.createLiveStreamRequest(parsed.getContentId(), parsed.getLicenseUrl());
            } else if (parsed.getLabel() != null && parsed.getUrl() != null) {
                request = session.sdkFactory.createVodStreamRequest(parsed.getLabel(), parsed.getUrl(),
                    parsed.getLicenseUrl());
            }
            // A DASH source gets the DASH format; every other source type falls back to HLS.
            if (request != null) {
                if (parsed.getType() == Analytics.SourceType.DASH) {
                    request.setFormat(StreamRequest.StreamFormat.DASH);
                } else {
                    request.setFormat(StreamRequest.StreamFormat.HLS);
                }
                if (parsed.getHeaders() != null) {
                    // The parsed headers are sent to the stream request as ad tag parameters.
                    request.setAdTagParameters(parsed.getHeaders());
                }
            }
            adsLoader.requestStream(request);
            // The callback is kept both on the session and as the video player's pending load. The
            // player's loadUrl reports the resolved stream URL through it once and then drops it.
            session.fallbackUrl = contentUrl;
            session.fallbackCallback = callback;
            session.videoPlayer.pendingLoad = callback;
        } else {
            // Teardown path: leaves any ad break, ends content, detaches the session from the
            // loader and resets its event reporter.
            session.inAdBreak = false;
            if (session.adsLoader != null) {
                session.adsLoader.contentComplete();
                session.adsLoader.removeAdErrorListener(session);
                session.adsLoader.removeAdsLoadedListener(session);
            }
            session.unregisterListeners();
            session.eventReporter.reset();
        }

    }

    private void pauseAdOnThread() {
        session.pause();
    }

    private void resumeAdOnThread() {
        session.resume();
    }

    /**
     * Shares the lock with getPreviousCuePointForStreamTime, so a cue-point query never sees a
     * half-released session. The null check makes a second destroy do nothing.
     */
    private synchronized void destroySession() {
        if (session != null) {
            session.release();
            session = null;
        }
    }

    private synchronized void createSession() {
        // Overlay views are collected when the session is created, so views added later are not
        // passed to it.
        List<View> views = overlayViews.collectViews();
        session = AdsControllerFactory.create(context, lifecycleDispatcher,
            eventSource,
            playerController,
            playEvents,
            playlistItemEvents,
            stateEvents,
            adContainer,
            streamPlayerRegistry,
            views,
            sdkSettings,
            eventBus);
    }

    @Override
    public final void onConfig(ConfigEvent e) {
        // Cleared first so that a config without IMA advertising drops settings left over from an
        // earlier setup.
        sdkSettings = null;
        if (e.config.getAdvertising() instanceof ImaDaiConfig) {
            ImaDaiConfig config = (ImaDaiConfig) e.config.getAdvertising();
            sdkSettings = ImaSettingsFactory.createSettings(ImaSdkFactory.getInstance(), config.sdkSettings);
        } else if (e.config.getAdvertising() instanceof ImaSettingsParcel) {
            sdkSettings = ((ImaSettingsParcel) e.config.getAdvertising()).getSettings();
        }
    }

}
