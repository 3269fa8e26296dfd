package ads2;

import android.content.Context;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import adconfig.AdConfig;
import ads.model.AdPosition;
import ads.model.Caption;
import app.event.AdEvent2;
import app.event.ViewableEvent;
import app.webbridge.PlayerController;
import cues.Cue;
import eventdispatch.ProviderLookup;
import eventsink.AdEventSink;
import lifecycle.LifecycleAware;
import lifecycle.LifecycleEvent;
import player.PauseReason;
import player.PlayReason;
import app.webbridge.PlayerBridge;

/**
 * One IMA session of the page's ad plugin. Once the ads check allows ads, each requested ad tag is
 * loaded in turn and its ads play on the ad player; the page's content is unblocked when the last
 * one has ended, failed or been skipped, or at once when ads may not play. Its ads are reported to
 * the sink through the tracker of the last load.
 */
public final class ImaAdsController implements AdEnablementListener, AdsLoader.AdsLoadedListener,
        AdEvent.AdEventListener, AdErrorEvent.AdErrorListener, LifecycleAware {
    public final ImaJsBridge bridge;
    public final ImaSdkFactory sdkFactory;
    public final ContentProgressAdapter contentProgress;
    public final WebViewTracker overlayHolder;
    public final VideoPlayerAdapter adPlayer;
    public final PlayerBridge playerBridge;
    public final ProviderLookup<ViewableEvent> viewableProvider;
    public final ProviderLookup<AdEvent2> adEventProvider;
    public final List<Caption> schedule;
    public final AdErrorEvent.AdErrorListener errorListener;
    public final AdEventSink adEventSink;
    public AdsLoader adsLoader;
    public AdsManager adsManager;
    public ImaAdTracker reporter;
    /**
     * The answer of the ads check; null until it comes.
     */
    public Boolean adsEnabled;
    /**
     * These are the tags of every break still to request, taken in order. A new load appends after
     * any tags left from the previous one.
     */
    public final Deque<String> pendingTags = new ArrayDeque<>();
    public boolean vmap;
    /**
     * This is set by a click and cleared on the next resume, so the pause and play between them
     * are reported as CLICK_THROUGH.
     */
    public boolean clickedThrough;

    @SuppressWarnings({"rawtypes", "unchecked"})
    public ImaAdsController(ImaJsBridge bridge, ImaSdkFactory sdkFactory, ContentProgressAdapter contentProgress,
                            WebViewTracker overlayHolder, VideoPlayerAdapter adPlayer, PlayerBridge playerBridge,
                            PlayerController playerController, ProviderLookup<ViewableEvent> viewableProvider,
                            ProviderLookup<AdEvent2> adEventProvider, ResourceLoader adsCheck, AdConfig adConfig,
                            ViewGroup adContainer, Context context, ImaSdkSettings settings, List schedule,
                            AdErrorEvent.AdErrorListener errorListener, LifecycleEventDispatcher eventDispatcher,
                            AdEventSink adEventSink) {
        this.bridge = bridge;
        this.sdkFactory = sdkFactory;
        this.contentProgress = contentProgress;
        this.overlayHolder = overlayHolder;
        this.adPlayer = adPlayer;
        this.playerBridge = playerBridge;
        this.viewableProvider = viewableProvider;
        this.adEventProvider = adEventProvider;
        this.schedule = schedule;
        this.errorListener = errorListener;
        this.adEventSink = adEventSink;
        adsLoader = sdkFactory.createAdsLoader(context, settings, ImaSdkFactory.createAdDisplayContainer(adContainer, adPlayer));
        adsLoader.addAdsLoadedListener(this);
        // The bridge's listener reports the error and unblocks the content; this one goes on with
        // the next tag.
        adsLoader.addAdErrorListener(errorListener);
        // The bridge's listener is added first, so it runs before this one's requestNext.
        adsLoader.addAdErrorListener(this);
        eventDispatcher.addObserver(LifecycleEvent.ON_DESTROY, this);
        // This is registered last, so an answer that arrives at once finds the loader and
        // listeners in place.
        adsCheck.addListener(this);
    }

    /**
     * Requests the ads of the breaks: each tag of each break in turn. The tracker of this load
     * reports under the tag requested and the first break's position, and counts up to one ad a
     * break of the config's schedule (no limit without one).
     */
    public void loadAdBreaks(List<Caption> breaks, boolean isVmap, boolean isTest) {
        // An empty list queues nothing, and the previous tracker stays in use.
        if (breaks.isEmpty()) {
            return;
        }
        Caption first = breaks.get(0);
        // This unregisters the old tracker's listeners before it is replaced, so only the new
        // tracker's listeners stay registered.
        if (reporter != null) {
            reporter.viewabilityTracker.unregisterListeners();
        }
        // The tracker starts with the first URL of the first break, or "" when that break has
        // none. Each request later overwrites its tag.
        reporter = new ImaAdTracker(first.getUrls().isEmpty() ? "" : first.getUrls().get(0), adEventSink,
                adEventProvider, viewableProvider, adPlayer, AdPosition.parsePosition(first.getPosition()), schedule.size());
        vmap = isVmap;
        for (Caption adBreak : breaks) {
            pendingTags.addAll(adBreak.getUrls());
        }
        requestNext();
    }

    @Override
    public void setEnabled(boolean enabled) {
        adsEnabled = enabled;
        requestNext();
    }

    /**
     * Requests the next tag once the ads check has answered and no ads manager is playing; when ads
     * may not play, the tags are dropped and the content goes on.
     */
    public void requestNext() {
        // Only one manager runs at a time: the next tag waits until ALL_ADS_COMPLETED clears
        // adsManager. Before the ads check answers, tags only queue, and after releaseLoader
        // nothing is requested.
        if (adsManager != null || adsLoader == null || adsEnabled == null || pendingTags.isEmpty()) {
            return;
        }
        if (!adsEnabled) {
            // When ads may not play, every pending tag is dropped and the content is unblocked.
            pendingTags.clear();
            unblockContent();
            return;
        }
        String tag = pendingTags.poll();
        // The tracker reports under the tag being requested now, not the one it was made with.
        reporter.adTag = tag;
        AdsRequest request = sdkFactory.createAdsRequest();
        request.setAdTagUrl(tag);
        request.setContentProgressProvider(contentProgress);
        adsLoader.requestAds(request);
    }

    public void unblockContent() {
        bridge.webContainer.runScript("playerInstance.plugins.imaPluginSdk.unblockContent();", true, true);
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent event) {
        adsManager = event.getAdsManager();
        adsManager.addAdEventListener(this);
        // The error listeners are added in the same order as on the loader.
        adsManager.addAdErrorListener(errorListener);
        adsManager.addAdErrorListener(this);
        if (vmap) {
            // The breaks after the start become the content's ad cues; -1 is a post-roll.
            List<Cue> cues = new ArrayList<>();
            for (Float time : adsManager.getAdCuePoints()) {
                // For example, cue points [0, 30.5, -1] give the single cue "30.5".
                if (time > 0) {
                    cues.add(new Cue(String.valueOf(time), null, "Advertisement", "ads"));
                }
            }
            playerBridge.setCues(cues);
        }
        // Init leads to the LOADED event, and only there is the manager started.
        adsManager.init();
    }

    @Override
    public void onAdEvent(AdEvent event) {
        Ad ad = event.getAd();
        switch (event.getType()) {
            case LOADED:
                adsManager.start();
                break;
            case STARTED:
                reporter.reportAd(ad);
                reporter.reportPlay(ad, PlayReason.EXTERNAL);
                break;
            case PAUSED:
                reporter.reportPause(ad, clickedThrough ? PauseReason.CLICK_THROUGH : PauseReason.EXTERNAL);
                break;
            case RESUMED:
                reporter.reportPlay(ad, clickedThrough ? PlayReason.CLICK_THROUGH : PlayReason.EXTERNAL);
                clickedThrough = false;
                break;
            case CLICKED:
                clickedThrough = true;
                adEventSink.onAdClicked(reporter.toJson(ad, null));
                break;
            case SKIPPED:
                adEventSink.onAdSkipped(reporter.toJson(ad, null));
                // Skipped ads count toward the tracker's counter just as completed ones do.
                reporter.counter.countAd(ad);
                break;
            case COMPLETED:
                adEventSink.onAdCompleted(reporter.toJson(ad, null));
                reporter.counter.countAd(ad);
                break;
            case AD_BREAK_STARTED:
                adEventSink.onAdBreakStarted(reporter.toJson(ad, null));
                break;
            case AD_BREAK_ENDED:
                adEventSink.onAdBreakEnded(reporter.toJson(ad, null));
                break;
            case CONTENT_RESUME_REQUESTED:
                // While tags remain, the content stays blocked; the next tag is requested after
                // ALL_ADS_COMPLETED.
                if (pendingTags.isEmpty()) {
                    unblockContent();
                }
                break;
            case ALL_ADS_COMPLETED:
                // The manager is cleared before requestNext, which does nothing while adsManager
                // is set.
                adsManager.destroy();
                adsManager = null;
                requestNext();
                break;
            default:
                break;
        }
    }

    /**
     * After a failed request the next tag is tried (the bridge's listener has reported the error);
     * a failed ad ends its manager, which then completes.
     */
    @Override
    public void onAdError(AdErrorEvent error) {
        // With a manager still set this returns at once, and the next tag waits for
        // ALL_ADS_COMPLETED.
        requestNext();
    }

    /**
     * A linear ad is paused; otherwise it plays on.
     */
    public void pauseOrResume(boolean paused) {
        // With no manager there is no ad to pause or resume, so the call is ignored.
        if (adsManager == null) {
            return;
        }
        if (paused) {
            adsManager.pause();
        } else {
            adsManager.resume();
        }
    }

    /**
     * Afterwards adsLoader is null, so requestNext never requests again. A manager still set is
     * left to onDestroy.
     */
    public void releaseLoader() {
        if (adsLoader != null) {
            adsLoader.removeAdsLoadedListener(this);
            adsLoader.release();
            adsLoader = null;
        }
        pendingTags.clear();
        if (reporter != null) {
            reporter.viewabilityTracker.unregisterListeners();
        }
    }

    @Override
    public void onDestroy() {
        // The manager is destroyed before the loader is released.
        if (adsManager != null) {
            adsManager.destroy();
            adsManager = null;
        }
        releaseLoader();
    }
}
