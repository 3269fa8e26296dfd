/*
 * Connects the IMA dynamic ad insertion SDK to the player and reports ad activity to analytics and
 * the web bridge. The constructor builds the SDK settings, display container and ads loader, then
 * subscribes to lifecycle and player events. Once the ads manager loads, its stream manager feeds
 * ad events and errors back into this class. Each event is de-duplicated, updates the ad-break
 * flag, gets a pre, mid or post position from the cue points and the last time event, and goes to
 * the analytics handler. Lifecycle pause and resume raise their own PAUSED and RESUMED events
 * through AdEventWrapper, and release tears everything down on destroy.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import events.IndexedEvent;
import events.PositionEvent;
import events.TimeRangeEvent;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent.AdErrorListener;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent.AdEventListener;
import com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsLoader.AdsLoadedListener;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.CuePoint;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.StreamDisplayContainer;
import com.google.ads.interactivemedia.v3.api.StreamManager;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import app.listeners.PlaybackResumedListener;
import app.listeners.PositionListener;
import app.listeners.TimeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.webbridge.PlayerBridge;

import eventdispatch.ProviderLookup;

import app.event.PlaybackEvent;
import app.event.PlaylistEvent;
import app.event.SeekEvent;

import org.json.JSONException;
import org.json.JSONObject;

import lifecycle.ContentPauseListener;
import lifecycle.LifecycleAware;
import lifecycle.OnResumeObserver;
import lifecycle.LifecycleEvent;

import player.PauseReason;

import cues.Cue;

public final class AdsController
        implements AdErrorListener,
        AdEventListener,
        AdsLoadedListener,
        OnResumeObserver,
        LifecycleAware,
        ContentPauseListener,
        PositionListener,
        PlaybackResumedListener,
        TimeListener {
    public final ViewGroup adContainer;
    public final ImaAdEventHandler analytics;
    /**
     * Key of the single entry in the position map passed to analytics.
     */
    public final String adPositionKey = "adposition";
    public AdsLoader adsLoader;
    public final Context context;
    public StreamDisplayContainer displayContainer;
    public FallbackCallback fallbackCallback;
    public String fallbackUrl;
    /**
     * Set by AD_BREAK_STARTED and cleared by AD_BREAK_ENDED or release; pause and resume handling
     * does nothing while it is false.
     */
    public boolean inAdBreak = false;
    public MessageLogger messageLogger;
    public StreamManager streamManager;
    /**
     * Position value sent for a cue starting at time 0, or when the stream has no cue points.
     */
    public final String placeholder = "";
    public final ProviderLookup<PlaybackEvent> firstFrameSubscriber;
    public final ProviderLookup<PlaylistEvent> playlistItemSubscriber;
    public final ProviderLookup<SeekEvent> timeSubscriber;
    public final ImaSdkFactory sdkFactory;
    public List<View> overlayViews;
    public ImaVideoStreamPlayer videoPlayer;
    /**
     * Latest time event from the seek provider; its start is the playhead used to place an ad
     * among the cue points.
     */
    public TimeRangeEvent playheadProvider;
    /**
     * Last non-progress ad event handled, kept to drop repeats; null until the first event and
     * again after release.
     */
    public AdEvent lastEvent = null;
    public PlayerBridge eventReporter;
    public ImaSdkSettings settings;

    public AdsController(
            Context context,
            LifecycleEventDispatcher lifecycleEventDispatcher,
            ImaVideoStreamPlayer player,
            MessageLogger messageLogger,
            PlayerBridge eventReporter,
            ProviderLookup<PlaybackEvent> firstFrameListener,
            ProviderLookup<PlaylistEvent> playlistListener,
            ProviderLookup<SeekEvent> seekListener,
            ViewGroup adViewContainer,
            List<View> overlayViews,
            ImaSdkSettings settings,
            ImaAdEventHandler analytics,
            ImaSdkFactory sdkFactory) {
        this.context = context;
        this.eventReporter = eventReporter;
        this.firstFrameSubscriber = firstFrameListener;
        this.playlistItemSubscriber = playlistListener;
        this.timeSubscriber = seekListener;
        this.adContainer = adViewContainer;
        this.settings = settings;
        this.sdkFactory = sdkFactory;
        videoPlayer = player;
        this.messageLogger = messageLogger;
        this.overlayViews = overlayViews;
        // Must run after context, player, overlays, settings, factory and container fields are
        // assigned, since initSdk reads all of them.
        initSdk();
        this.analytics = analytics;
        // Observes resume, pause and destroy; destroy leads to release.
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_RESUME, this);
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_PAUSE, this);
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_DESTROY, this);
        registerListeners();
    }

    /**
     * Fills in settings when none or no language was supplied, then builds the display container
     * and, last, the ads loader that uses it.
     */
    public void initSdk() {
        if (settings == null) {
            settings = sdkFactory.createImaSdkSettings();
            // Language defaults to the device locale lower-cased, for example en_US becomes en_us.
            settings.setLanguage(context.getResources().getConfiguration().locale.toString().toLowerCase(Locale.US));
        }

        // Supplied settings with a null or empty language get the same device-locale default.
        if (settings.getLanguage() == null || settings.getLanguage().isEmpty()) {
            settings.setLanguage(context.getResources().getConfiguration().locale.toString().toLowerCase(Locale.US));
        }

        settings.setPlayerType("DAISamplePlayer");
        displayContainer = sdkFactory.createStreamDisplayContainer();
        displayContainer.setVideoStreamPlayer(videoPlayer);
        displayContainer.setAdContainer(adContainer);

        if (overlayViews != null) {
            for (View overlayView : overlayViews) {
                displayContainer.registerVideoControlsOverlay(overlayView);
            }
        }

        // Created only after the container has its player, ad view and overlays, because the
        // loader is bound to that container.
        adsLoader = sdkFactory.createAdsLoader(context, settings, displayContainer);
    }

    /**
     * The null checks let a repeated call skip the loader and stream manager; listener
     * unsubscription still runs each time.
     */
    public void release() {
        inAdBreak = false;
        if (adsLoader != null) {
            // Signals content completion before the loader's listeners are removed and the loader
            // is released.
            adsLoader.contentComplete();
            adsLoader.removeAdErrorListener(this);
            adsLoader.removeAdsLoadedListener(this);
            adsLoader.release();
            adsLoader = null;
        }
        if (streamManager != null) {
            streamManager.destroy();
            streamManager = null;
        }

        unregisterListeners();

        if (videoPlayer != null) {
            videoPlayer.adsRegistrar.removeListener(videoPlayer);
        }

        // Cleared so the first event after reuse is not dropped as a repeat of an event from
        // before release.
        lastEvent = null;
    }

    public void registerListeners() {
        playlistItemSubscriber.subscribe(PlaylistEvent.PLAYLIST_ITEM, this);
        firstFrameSubscriber.subscribe(PlaybackEvent.FIRST_FRAME, this);
        timeSubscriber.subscribe(SeekEvent.TIME, this);
    }

    public void unregisterListeners() {
        playlistItemSubscriber.unsubscribe(PlaylistEvent.PLAYLIST_ITEM, this);
        firstFrameSubscriber.unsubscribe(PlaybackEvent.FIRST_FRAME, this);
        timeSubscriber.unsubscribe(SeekEvent.TIME, this);
    }

    /**
     * Returns an empty string when there is no stream manager, no cue before the position, or that
     * cue has already played; otherwise a JSON object with the cue's start and end.
     */
    public String cuePointJsonAt(int position) {
        if (streamManager == null) {
            return "";
        }

        CuePoint cue = streamManager.getPreviousCuePointForStreamTime(position);
        if (cue != null && !cue.isPlayed()) {
            JSONObject json = new JSONObject();

            try {
                json.put("start", cue.getStartTime());
                json.put("end", cue.getEndTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return json.toString();
        } else {
            return "";
        }
    }

    /**
     * Cues starting at time 0 are skipped; for cue points at 0, 120.5 and 300 the bridge gets two
     * Advertisement cues with starts "120.5" and "300.0". A null list sends nothing, an empty one
     * sends an empty list.
     */
    public static void reportCuePoints(PlayerBridge eventReporter, List<CuePoint> cuePoints) {
        if (cuePoints != null) {
            List<Cue> cues = new ArrayList<>();
            for (int i = 0; i < cuePoints.size(); i++) {
                CuePoint cp = cuePoints.get(i);
                boolean ignore = false;
                if (cp.getStartTime() == 0) {
                    ignore = true;
                }
                if (!ignore) {
                    String startTime = String.valueOf(cp.getStartTime());
                    Cue c = new Cue(startTime, null, "Advertisement", "");
                    cues.add(c);
                }
            }

            eventReporter.setCues(cues);
        }
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        // Listeners are attached before init so that events raised during initialisation reach
        // this controller.
        streamManager = adsManagerLoadedEvent.getStreamManager();
        streamManager.addAdErrorListener(this);
        streamManager.addAdEventListener(this);
        streamManager.init();
    }

    @Override
    public void onDetach() {
        // Does nothing unless analytics and the player exist and an ad break is running.
        if (analytics == null || videoPlayer == null || !inAdBreak) {
            return;
        }

        // Progress reporting is switched off before the PAUSED event goes out, so no progress is
        // reported while the ad is paused.
        analytics.progressEnabled = false;
        onAdEvent(new AdEventWrapper(this, AdEvent.AdEventType.PAUSED));
    }

    @Override
    public void onTime(TimeRangeEvent event) {
        playheadProvider = event;
    }

    @Override
    public void onResume() {
        // Same guard as onDetach: only acts inside an ad break.
        if (analytics == null || videoPlayer == null || !inAdBreak) {
            return;
        }

        videoPlayer.resume();
        videoPlayer.contentPlaying = true;
        AdEvent event = new AdEventWrapper(this, AdEvent.AdEventType.RESUMED);
        onAdEvent(event);
        // Progress resumes only after the RESUMED event has gone through the duplicate filter and
        // on to analytics.
        analytics.progressEnabled = true;
    }

    @Override
    public void onDestroy() {
        release();
    }

    /** The page's pauseAd: the stream pauses in an ad break, and the ad reports it. */
    public void pause() {
        if (inAdBreak) {
            videoPlayer.pause();
        }
        // Outside an ad break onDetach returns at once, so this call has no effect there.
        onDetach();
    }

    /** The page's resumeAd. */
    public void resume() {
        onResume();
    }

    @Override
    public void onPlaybackResumed(IndexedEvent indexedEvent) {
        eventReporter.reset();
    }

    @Override
    public void onPosition(PositionEvent positionEvent) {
        eventReporter.reset();
    }

    @Override
    public void onAdEvent(AdEvent event) {
        // Content progress is read before filtering, from the player the display container holds.
        VideoProgressUpdate progress = displayContainer.getVideoStreamPlayer().getContentProgress();
        // Skip a repeated PAUSED/RESUMED/STARTED event, and a STARTED or RESUMED that follows another one
        if (lastEvent != null
                && (event.getType() == AdEventType.PAUSED || event.getType() == AdEventType.RESUMED
                || event.getType() == AdEventType.STARTED)
                && (event.getType() == lastEvent.getType() || ((event.getType() == AdEventType.STARTED
                || event.getType() == AdEventType.RESUMED)
                && (lastEvent.getType() == AdEventType.STARTED || lastEvent.getType() == AdEventType.RESUMED)))) {
            // Example: after STARTED, an incoming RESUMED is dropped; after PAUSED, a RESUMED
            // passes. AD_PROGRESS never becomes lastEvent, so progress ticks in between do not
            // break this check.
            return;
        }

        // Only clicks and ad-break boundaries change state here; every other type passes straight
        // to analytics.
        switch (event.getType()) {
            case CLICKED:
                eventReporter.sendEvent(PauseReason.CLICK_THROUGH);
                break;
            case AD_BREAK_STARTED:
                inAdBreak = true;
                break;
            case AD_BREAK_ENDED:
                inAdBreak = false;
                break;
        }

        Map<String, String> cuePointMap = null;
        // A position is worked out only for events without an ad and once a time event has
        // arrived; otherwise analytics gets a null map.
        if (event.getAd() == null && playheadProvider != null) {
            List<CuePoint> cuePoints = streamManager.getCuePoints();
            cuePointMap = new HashMap<>();
            if (!cuePoints.isEmpty()) {
                CuePoint foundCue = null;
                // Playhead and cue bounds are cut to whole numbers and compared inclusively; the
                // first cue in list order that contains the playhead wins, so 61.7 matches a cue
                // from 60.0 to 90.0.
                int timePosition = (int) playheadProvider.getStart();
                Iterator<CuePoint> iterator = cuePoints.iterator();
                while (iterator.hasNext()) {
                    CuePoint cp = iterator.next();
                    int start = (int) cp.getStartTime();
                    int end = (int) cp.getEndTime();
                    if (timePosition >= start && timePosition <= end) {
                        foundCue = cp;
                        break;
                    }
                }

                if (foundCue == null) {
                    // A playhead outside every cue sends no position.
                    cuePointMap = null;
                } else {
                    int position = (int) foundCue.getStartTime();
                    CuePoint lastCue = cuePoints.get(cuePoints.size() - 1);

                    if (position == 0) {
                        cuePointMap.put(adPositionKey, placeholder);
                    } else if (position >= (int) lastCue.getStartTime() && position <= (int) lastCue.getEndTime()) {
                        cuePointMap.put(adPositionKey, "post");
                    } else {
                        cuePointMap.put(adPositionKey, "mid");
                    }
                }
            } else {
                // No cue points at all means the placeholder position.
                cuePointMap.put(adPositionKey, placeholder);
            }
        }

        analytics.onAdEvent(
                event, progress, streamManager, cuePointMap);

        // Cue markers are pushed to the bridge only when the SDK reports changed cue points and a
        // bridge exists.
        if (event.getType() == AdEventType.CUEPOINTS_CHANGED && eventReporter != null) {
            reportCuePoints(eventReporter, streamManager.getCuePoints());
        }

        if (event.getType() != AdEventType.AD_PROGRESS) {
            lastEvent = event;
        }
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        // Analytics hears of the error first; logging and fallback follow.
        analytics.onAdError(adErrorEvent);
        String errorMessage = String.format("Error: %s\n", adErrorEvent.getError().getMessage());
        if (messageLogger != null) {
            messageLogger.log(errorMessage);
        }

        if (messageLogger != null) {
            messageLogger.log("Playing fallback Url\n");
        }

        if (fallbackCallback != null) {
            // The fallback URL is delivered at most once per callback set, because the callback is
            // cleared right after; later errors only log.
            fallbackCallback.onResult(new StreamLoadResult(fallbackUrl, false, -1));
            fallbackCallback = null;
        }
    }

    /**
     * Receives the result that carries the fallback URL when the ad stream fails.
     */
    public interface FallbackCallback {
        void onResult(StreamLoadResult streamLoadResult);
    }

    public interface MessageLogger {
        void log(String message);
    }

    /**
     * Static access to the stream manager for AdEventWrapper; null before the ads manager loads
     * and after release.
     */
    public static StreamManager getStreamManager(AdsController controller) {
        return controller.streamManager;
    }
}
