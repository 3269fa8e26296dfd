/*
 * Builds media player components and wires each one to shared dispatchers and helpers.
 * createComponents calls createComponent three times with the same arguments and attaches each
 * resulting MediaPlayerImpl to the web view through a PlayerWebBinding that carries its index 0, 1
 * or 2. createComponent makes a fresh set of helpers for each player (time reporter, placeholder
 * surface controller, cue emitter, HLS cue scheduler, playback controller, track mapper and source
 * loader) and takes its event dispatchers from the SetupBundle's media, ad and player groups. It
 * also appends to the caller's videoPlayerEventDispatchers list, so that list changes as a side
 * effect.
 */
package app.player.setup;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.view.JWPlayerView;

import ads.json.ParserProvider;
import ads.json.PlaylistItemParser;

import app.captions.TrackMapper;
import app.download.BaseDownloadProvider;
import app.player2.MediaPlayerImpl;
import app.player2.PlayerBridge;
import app.player2.PlayerWebBinding;
import app.video.PlaceholderSurfaceController;
import app.webbridge.AdTimeReporter;
import app.webbridge.JsEventSink;
import app.webbridge.PlayerStateTracker;

import appinfo.AndroidAppInfo;

import bridge.CaptionsBridge;

import ui.visibility.PlayerConfig;

import eventdispatch.CaptionProvider;
import eventdispatch.SeekEventDispatcher;

import medialoader.MediaLoader;
import medialoader.SourceLoader;

import player.analytics.HlsCueScheduler;
import player.analytics.ListenerSet;
import player.analytics.MetadataCueEmitter;
import player.analytics.MetadataForwarder;

import player.events.SetupBundle;

import playback.exo.ExoPlaybackController;

import playerapi.PlayerListener;
import player.VideoPlayer;

import playlist2.DefaultPlaylistParser;

import java.util.ArrayList;
import java.util.List;

public final class ComponentFactory {
    /**
     * Creates three MediaPlayerImpl components by delegating to createComponent().
     */
    public static List<PlayerBridge> createComponents(LifecycleEventDispatcher lifecycleEventDispatcher,
                                                       WebView webView,
                                                       Handler handler,
                                                       Context context,
                                                       JWPlayerView jwPlayerView,
                                                       PlayerListener playerListener,
                                                       SetupBundle setupBundle,
                                                       PlayerStateTracker stateTracker,
                                                       MetadataForwarder metaData,
                                                       PlayerConfig config,
                                                       ListenerSet uiEventDispatcher,
                                                       boolean mediaSessionIntegrationConfigured,
                                                       List<VideoPlayer.PlayerAware> videoPlayerEventDispatchers,
                                                       JsEventSink jsEventSink,
                                                       MediaLoader mediaLoader,
                                                       CaptionProvider captionFeature,
                                                       CaptionsBridge captionsBridge,
                                                       BaseDownloadProvider downloadProvider) {
        // Capacity matches the fixed count of three players built below.
        List<PlayerBridge> players = new ArrayList<>(3);
        // Every pass hands over the same shared objects, so all three players report to the same
        // dispatchers, state tracker and listeners; only the helpers made inside createComponent
        // differ between them.
        for (int i = 0; i < 3; i++) {
            MediaPlayerImpl playerImpl = createComponent(
                    lifecycleEventDispatcher,
                    handler,
                    context,
                    jwPlayerView,
                    playerListener,
                    setupBundle,
                    stateTracker,
                    metaData,
                    config,
                    uiEventDispatcher,
                    mediaSessionIntegrationConfigured,
                    videoPlayerEventDispatchers,
                    jsEventSink,
                    mediaLoader,
                    captionFeature,
                    captionsBridge,
                    downloadProvider
            );
            // The loop index identifies the player to the web view binding, so the first player
            // gets 0 and the last gets 2. The binding object is not kept by this method; only the
            // player goes into the returned list.
            new PlayerWebBinding(handler, playerImpl, i, webView);
            players.add(playerImpl);
        }
        // List position equals binding index, so players.get(i) is the player bound with index i.
        return players;
    }

    /**
     * Creates a single MediaPlayerImpl component.
     */
    public static MediaPlayerImpl createComponent(LifecycleEventDispatcher lifecycleEventDispatcher,
                                                   Handler handler,
                                                   Context context,
                                                   JWPlayerView jwPlayerView,
                                                   PlayerListener playerListener,
                                                   SetupBundle setupBundle,
                                                   PlayerStateTracker stateTracker,
                                                   MetadataForwarder metadata,
                                                   PlayerConfig config,
                                                   ListenerSet uiEventDispatcher,
                                                   boolean isMediaSessionIntegration,
                                                   List<VideoPlayer.PlayerAware> videoPlayerEventDispatchers,
                                                   JsEventSink jsEventSink,
                                                   MediaLoader mediaLoader,
                                                   CaptionProvider captionFeature,
                                                   CaptionsBridge captionsBridge,
                                                   BaseDownloadProvider downloadProvider) {
        // Parser obtained from ParserProvider and handed to the player for playlist items.
        PlaylistItemParser playlistItemParser = ParserProvider.getParser();
        AndroidAppInfo androidAppInfo =
                new AndroidAppInfo(context);
        // Receives both the media and the ad seek dispatchers as one array, plus the media time,
        // item and error dispatchers.
        AdTimeReporter adTimeReporter = new AdTimeReporter(
                handler,
                new SeekEventDispatcher[]{setupBundle.media.seekDispatcher, setupBundle.ad.seekDispatcher},
                setupBundle.media.timeDispatcher,
                setupBundle.media.itemDispatcher,
                setupBundle.media.errorDispatcher
        );
        PlaceholderSurfaceController placeholderSurfaceController = new PlaceholderSurfaceController(
                context,
                jwPlayerView,
                handler,
                stateTracker
        );
        // This one emitter is shared by the HLS cue scheduler and the player built below, and it
        // gets cue dispatchers for both media and ads.
        MetadataCueEmitter metadataCueEmitter = new MetadataCueEmitter(
                setupBundle.media.cueEventDispatcher,
                setupBundle.ad.cueEventDispatcher,
                setupBundle.media.metadataDispatcher,
                setupBundle.media.errorDispatcher,
                setupBundle.media.itemDispatcher
        );
        HlsCueScheduler hlsCueScheduler =
                new HlsCueScheduler(
                        setupBundle.media.cueDispatcher,
                        setupBundle.media.seekDispatcher,
                        metadataCueEmitter,
                        uiEventDispatcher,
                        new DefaultPlaylistParser()
                );
        // Each createComponent call appends two entries to the caller's list, this scheduler and
        // then the player, so createComponents adds six in all, with the scheduler before the
        // player each time.
        videoPlayerEventDispatchers.add(hlsCueScheduler);
        // Gets the placeholder surface controller made above and the playback options from the
        // config; time, buffer and quality dispatchers come from the media group.
        ExoPlaybackController exoPlaybackController = new ExoPlaybackController(
                context,
                lifecycleEventDispatcher,
                jwPlayerView,
                handler,
                stateTracker,
                config.playbackOptions,
                setupBundle.media.timeDispatcher,
                setupBundle.media.bufferDispatcher,
                setupBundle.media.qualityDispatcher,
                placeholderSurfaceController,
                playerListener,
                downloadProvider
        );
        TrackMapper trackMapper = new TrackMapper();
        SourceLoader sourceLoader = new SourceLoader();
        // Arguments must follow the MediaPlayerImpl constructor's order. The flag passed is the
        // negation of isMediaSessionIntegration, so true means media session integration is not
        // configured; the captions bridge, track mapper and both media and ad captions dispatchers
        // also go in here.
        MediaPlayerImpl playerImpl = new MediaPlayerImpl(
                androidAppInfo,
                lifecycleEventDispatcher,
                handler,
                exoPlaybackController,
                stateTracker,
                setupBundle.player.playlistDispatcher,
                playerListener,
                hlsCueScheduler,
                setupBundle.player.setupDispatcher,
                setupBundle.player.stateDispatcher,
                playlistItemParser,
                metadata,
                !isMediaSessionIntegration,
                captionsBridge, trackMapper,
                setupBundle.media.captionsDispatcher,
                setupBundle.ad.captionsDispatcher,
                adTimeReporter,
                jsEventSink,
                sourceLoader,
                mediaLoader,
                captionFeature,
                metadataCueEmitter
        );
        // Added after hlsCueScheduler, which keeps the scheduler-then-player order in the caller's
        // list.
        videoPlayerEventDispatchers.add(playerImpl);
        return playerImpl;
    }
}
