/*
 * Exposes a JavaScript interface named ImaNativePlugin on a WebView, so page script can drive
 * native IMA ad playback. Nearly every interface method posts its work to the handler, so session
 * and player state are changed only from that handler's thread, while WebView calls arrive on a
 * different thread. init has to come first: it builds the SDK settings, a new ad player adapter
 * and an ImaAdsController session. Later calls act on that session and do nothing while it is
 * null. destroy tears the session and player down, and the shared error listener reports to the
 * tracker taken from the session, then tells the page to unblock content.
 */
package ads2;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import adconfig.AdConfig;
import policy.AdPolicy;
import adconfig.ConfigSource;
import progress.ContentProgressSource;
import ads.json.AdJsonMapper;
import ads.json.SdkSettingsJsonMapper;
import adconfig.AdsConfig;
import ads.model.Caption;
import app.event.AdEvent2;
import app.event.ViewableEvent;
import app.webbridge.PlayerBridge;
import app.webbridge.PlayerController;
import app.webbridge.ScriptRunner;
import eventsink.AdEventSink;
import eventdispatch.ProviderLookup;
import medialoader.MediaLoader;
import medialoader.SourceLoader;
import cues.Cue;
import playback.exo.PlayerFactory;
import sdkconfig.ImaSdkSettings2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public final class ImaJsBridge {
    public final LifecycleEventDispatcher eventDispatcher;
    public final Handler handler;
    public final ScriptRunner webContainer;
    public final ViewGroup videoContainer;
    public final Context context;
    public final ContentProgressAdapter contentProgressAdapter;
    public final WebViewTracker webViewTracker;
    public final PlayerFactory playerFactory;
    public final PlayerBridge playerBridge;
    public final PlayerController playerController;
    public final ProviderLookup<ViewableEvent> viewableProvider;
    public final ProviderLookup<AdEvent2> adEventProvider;
    public final SdkSettingsJsonMapper settingsMapper;
    public final AdJsonMapper adJsonMapper;
    public final AdPolicy policy;
    public final ContentProgressSource contentProgressSource;
    public final ImaSdkFactory sdkFactory;
    public MediaLoader mediaLoader;
    public AdEventSink adEventSink;

    /**
     * Null before init and after destroy, and every posted action checks for that.
     */
    public ImaAdsController session;
    public VideoPlayerAdapter player;
    /**
     * Assigned only after a successful requestAds, so errors before that are logged but not
     * reported.
     */
    public ImaAdTracker tracker;
    public ImaSdkSettings settings;
    public AdErrorEvent.AdErrorListener errorListener;


    public ImaJsBridge(Context context, LifecycleEventDispatcher eventDispatcher, WebView webView, Handler handler, ScriptRunner webContainer, ViewGroup videoContainer, ContentProgressAdapter contentProgressAdapter, WebViewTracker webViewTracker, PlayerFactory playerFactory, PlayerBridge playerBridge, PlayerController playerController, ProviderLookup<ViewableEvent> viewableProvider, ProviderLookup<AdEvent2> adEventProvider, SdkSettingsJsonMapper settingsMapper, AdJsonMapper adJsonMapper, AdPolicy policy, ContentProgressSource contentProgressSource, ImaSdkFactory sdkFactory, MediaLoader mediaLoader, AdEventSink adEventSink) {
        this.context = context;
        this.eventDispatcher = eventDispatcher;
        this.handler = handler;
        this.webContainer = webContainer;
        this.videoContainer = videoContainer;
        this.contentProgressAdapter = contentProgressAdapter;
        this.webViewTracker = webViewTracker;
        this.playerFactory = playerFactory;
        this.playerBridge = playerBridge;
        this.playerController = playerController;
        this.viewableProvider = viewableProvider;
        this.adEventProvider = adEventProvider;
        this.settingsMapper = settingsMapper;
        this.adJsonMapper = adJsonMapper;
        this.policy = policy;
        this.contentProgressSource = contentProgressSource;
        this.sdkFactory = sdkFactory;
        this.mediaLoader = mediaLoader;
        this.adEventSink = adEventSink;

        // Registration is posted, so the interface is added only after the constructor returns,
        // once the handler runs it.
        handler.post(() -> addBridge(webView));

        // Built once and handed to every session that initSession creates, so it reads the current
        // tracker field when an error occurs.
        errorListener = new AdErrorEvent.AdErrorListener() {
            @Override
            public final void onAdError(AdErrorEvent error) {
                Log.e("IMADBG", "Ad Error: " + error.getError().getMessage());
                // Before the first successful requestAds there is no tracker, and only the log and
                // the unblock script run.
                if (tracker != null) {
                    tracker.reportError(error);
                }
                webContainer.runScript("playerInstance.plugins.imaPluginSdk.unblockContent();", true, true);
            }
        };
    }

    private void addBridge(WebView webView) {
        webView.addJavascriptInterface(this, "ImaNativePlugin");
    }

    @JavascriptInterface
    public final void pauseAd(final boolean isLinear) {
        handler.post(() -> pauseAdInternal(isLinear));
    }

    @JavascriptInterface
    public final void destroy() {
        handler.post(this::destroySession);
    }

    /**
     * Destroys the ads manager, detaches any overlay WebView from its parent and releases the
     * loader before dropping the session. The player is then reset, which stops its timer and
     * destroys its media player. A second call finds both fields null and does nothing.
     */
    private void destroySession() {
        if (session != null) {
            if (session.adsManager != null) {
                session.adsManager.destroy();
                session.adsManager = null;
            }
            if (session.overlayHolder != null) {
                if (session.overlayHolder.webView != null) {
                    session.overlayHolder.parent.removeView(session.overlayHolder.webView);
                }
            }
            session.releaseLoader();
            session = null;
        }
        if (player != null) {
            player.resetState();
            player = null;
        }
    }


    @JavascriptInterface
    public final void discardAdBreak() {
        handler.post(this::discardCurrentAdBreak);
    }

    @JavascriptInterface
    public final void init(final String sdkSettings, final String adTag) {
        handler.post(() -> initSession(sdkSettings, adTag));
    }

    @JavascriptInterface
    public final void mute(final boolean isMuted) {
        // Mute requests that arrive without a session are dropped.
        handler.post(() -> {
            if (session != null) {
                session.adPlayer.setMuted(isMuted);
            }
        });
    }

    @JavascriptInterface
    public final void playAd(final String[] adTags) {
        handler.post(() -> playAdUrlsInternal(adTags));
    }

    private void playAdUrlsInternal(String[] adTags) {
        // Ad tag URLs are loaded as a plain list, not as VMAP.
        requestAdsFromUrls(adTags, false);
    }

    @JavascriptInterface
    public final void requestAds(final String captionContent, final boolean isTest) {
        handler.post(() -> requestAdsInternal(captionContent, isTest));
    }

    private void requestAdsInternal(String captionContent, boolean isTest) {
        try {
            // The JSON is parsed before the session check, so bad input is logged even when no
            // session exists.
            List<Caption> captions = adJsonMapper.parseAdList(captionContent);
            // Without a session (before init or after destroy) the request is dropped.
            if (session == null) {
                return;
            }
            // Inline ad lists pass isTest through.
            session.loadAdBreaks(captions, false, isTest);
            // The tracker is read from the session after loadAdBreaks, so errorListener reports to
            // the one for this load. A JSON failure only logs and leaves tracker as it was.
            tracker = session.reporter;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public final void requestVmap(final String vmapTag) {
        handler.post(() -> requestVmapInternal(vmapTag));
    }

    private void requestVmapInternal(String tag) {
        // A VMAP request is one URL wrapped in a single-element array, with the VMAP flag set.
        String[] adUrls = new String[]{tag};
        requestAdsFromUrls(adUrls, true);
    }

    public final void requestAdsFromUrls(String[] adUrls, boolean isVmap) {
        // Each URL becomes one Caption with an empty position, and an empty array yields an empty
        // list. URL-based loads always pass true in the argument that requestAdsInternal fills
        // with isTest.
        List<Caption> adConfigs = new ArrayList<>(adUrls.length);
        for (String url : adUrls) {
            Caption.AdConfigBuilder configBuilder = new Caption.AdConfigBuilder();
            adConfigs.add(configBuilder.setUrlArray(url).setPosition("").build());
        }
        // Without a session the built list is discarded.
        if (session != null) {
            session.loadAdBreaks(adConfigs, isVmap, true);
        }
    }

    @JavascriptInterface
    public final void setCues(final float[] intervals) {
        // Not posted: the cues are built on the calling thread and handed straight to
        // playerBridge. A 30.5f interval becomes a cue whose first argument is "30.5".
        List<Cue> cues = new ArrayList<>(intervals.length);
        for (float interval : intervals) {
            cues.add(new Cue(String.valueOf(interval), null, "Advertisement", "ads"));
        }
        playerBridge.setCues(cues);
    }

    @JavascriptInterface
    public final void skipAd() {
        handler.post(this::skipCurrentAd);
    }

    private void skipCurrentAd() {
        // Skip and discard need both a session and an ads manager, and do nothing otherwise.
        if (session != null && session.adsManager != null) {
            session.adsManager.skip();
        }
    }

    private void discardCurrentAdBreak() {
        if (session != null && session.adsManager != null) {
            session.adsManager.discardAdBreak();
        }
    }

    private void pauseAdInternal(boolean linearAdPaused) {
        if (session != null) {
            session.pauseOrResume(linearAdPaused);
        }
    }

    private void initSession(final String sdkSettings, final String adTag) {
        // Stays null when no settings JSON is given, when parsing throws, or when the factory
        // returns null, and each of these falls through to the defaults below.
        ImaSdkSettings settings = null;
        if (sdkSettings != null) {
            ImaSdkSettings2 settings1;
            try {
                settings1 = settingsMapper.parse(sdkSettings);
                settings = ImaSettingsFactory.createSettings(sdkFactory, settings1);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        if (settings == null) {
            settings = sdkFactory.createImaSdkSettings();
            // The default language is the device locale lower-cased, for example en_US becomes
            // en_us.
            settings.setLanguage(context.getResources().getConfiguration().locale.toString().toLowerCase(Locale.US));
        }

        this.settings = settings;

        // Empty unless the current media item's advertising is an AdsConfig, in which case its
        // schedule is passed to the session.
        List sources = new ArrayList<>();
        if (playerController.getMediaItem().getAdvertising() instanceof AdsConfig) {
            sources = ((AdsConfig) playerController.getMediaItem().getAdvertising()).getSchedule();
        }

        // Each init builds a new ad player adapter, which registers itself for pause and resume
        // events.
        VideoPlayerAdapter adPlayer = new VideoPlayerAdapter(eventDispatcher, playerFactory, playerBridge, playerController, mediaLoader, new SourceLoader());

        AdConfig adConfig = new AdConfig();

        // Covers parsed settings that carried no language, which the default branch above did not
        // touch.
        if (settings.getLanguage() == null || settings.getLanguage().isEmpty()) {
            settings.setLanguage(context.getResources().getConfiguration().locale.toString().toLowerCase(Locale.US));
        }

        session = new ImaAdsController
                (this, sdkFactory, contentProgressAdapter, webViewTracker, adPlayer, playerBridge, playerController, viewableProvider, adEventProvider,
                        ResourceLoader.getInstance(eventDispatcher, handler, new ConfigSource(), adTag), adConfig, videoContainer, context, settings, sources, errorListener, eventDispatcher, adEventSink);
        // Kept so destroy can reset the same adapter the session uses.
        player = adPlayer;
    }
}
