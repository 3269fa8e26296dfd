/*
 * Builds and owns one ExoPlayer for the player view, and keeps the caption overlay, the controls
 * and the audio-capability receiver in step with it. createPlayer does all setup: it stores the
 * source, creates the caption view on the main thread, picks a DRM provider from the playlist,
 * builds either a download-cache player or a streamed media source by type, wraps the player in an
 * ExoPlayerAdapter, and registers this object for state, cue and bus events. onDestroy releases
 * the session and undoes those registrations. onAudioCapabilitiesChanged calls onDestroy and then
 * createPlayer. The released and paused flags gate creation and autoplay.
 */
package playback.exo;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.CaptioningManager;
import android.widget.FrameLayout;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.LoadControl;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.audio.AudioCapabilities;
import androidx.media3.exoplayer.audio.AudioCapabilitiesReceiver;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.dash.DefaultDashChunkSource;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.drm.MediaDrmCallback;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadRequest;
import androidx.media3.exoplayer.smoothstreaming.DefaultSsChunkSource;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.ui.SubtitleView;

import events.ActionEvent;
import events.FlagEvent;
import events.ToggleEvent;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.view.JWPlayerView;

import handlers.ActionListener;
import handlers.FullscreenListener;
import handlers.LoopListener;

import listeners.CueListener;
import listeners.PlaybackStateListener;
import listeners.PlayerSessionListener;

import app.media.MediaItemHelper;
import app.media.ContextDataSourceFactory;

import app.webbridge.PlayerStateTracker;

import app.download.BaseDownloadProvider;

import app.captions.Track;

import app.event.AdEvent2;
import app.event.ControlsEvent;
import app.event.FullscreenEvent;

import eventdispatch.EventSource;

import sideload.TrackMerger;

import playlist.PlaylistItem;
import playlist.Source;

import lifecycle.ErrorListener;
import lifecycle.LifecycleEvent;
import lifecycle.PlaybackLifecycle;

import player.PlayerState;
import player.StreamingConfig;

import errors.ErrorSink;

import http.HttpClientFactory;

import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.common.text.Cue;
import androidx.media3.ui.CaptionStyleCompat;
import androidx.media3.datasource.DataSource;
import androidx.media3.common.util.Util;

import ch.weltwoche.app.R;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Creates and owns the ExoPlayer instance shown in the player view and keeps its captions in sync.
 */
public class ExoPlaybackController implements AudioCapabilitiesReceiver.Listener,
        PlayerFactory, PlaybackLifecycle, ErrorListener, ActionListener, LoopListener, FullscreenListener,
        CueListener, PlaybackStateListener, MediaStateListener {


    // Shared cookie store, installed as the default CookieHandler
    public static final CookieManager cookieManager = new CookieManager();
    /**
     * Static, so every controller instance shares it. onDrmKeysLoaded sets it, hideLoading reads
     * it to keep the loading indicator up, and onDestroy clears it.
     */
    public static boolean keysLoaded = false;

    static {
        // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the host that sent them,
        // so other hosts cannot place cookies in this shared store.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    // Listeners notified when a player session is created
    public Set<PlayerSessionListener> eventListeners = new CopyOnWriteArraySet<>();
    public final Context context;
    public final EventSource eventBus;
    public final JWPlayerView playerView;
    public final Handler mainHandler;
    public final PlayerStateTracker configuration;
    public final AudioCapabilitiesReceiver audioCapabilitiesReceiver;
    public final ErrorSink errorSink;
    /**
     * Set by createPlayer and nulled by onDestroy. onAudioCapabilitiesChanged copies it before
     * teardown for that reason.
     */
    public String sourceUrl;
    /**
     * Set to null by release. createPlayer calls getDownload on it once past the released guard,
     * so it must be set whenever a player can be built.
     */
    public BaseDownloadProvider downloadManager;
    /**
     * The playlist item's link, used as the key for the download lookup. When createPlayer gets a
     * null item, this keeps the value from the previous call.
     */
    public String mediaId;
    /**
     * Passed to every HTTP data source factory of the streaming branch. Like mediaId, it is kept
     * when the item is null.
     */
    public Map<String, String> httpHeaders;
    /**
     * Side-loaded tracks that TrackMerger joins to streamed sources. They are kept so the
     * audio-capability rebuild reuses them.
     */
    public List<Track> externalTracks;
    public PlaylistItem playlistItem;
    public EventSource uiEvents;
    public PlayerControls controller;
    /**
     * Non-null from createPlayer until onDestroy. While it is set, createPlayer returns it instead
     * of building a second player.
     */
    public PlayerControl playerSession;
    /**
     * True from onPause until onResume or reset. createPlayer ANDs its negation into
     * playWhenReady, so a player built while paused does not start.
     */
    public boolean paused;
    /**
     * Set by release and cleared by start. While it is true, createPlayer builds nothing and
     * returns the current session, which is null once onDestroy has run.
     */
    public boolean released;
    /**
     * Written only by onMediaReadyChanged, from the event's enabled flag.
     */
    public boolean fullscreen;
    /**
     * Mirrors the receiver's registration so setAudioReceiverRegistered never registers or
     * unregisters twice.
     */
    public boolean registered;
    public StreamingConfig streamSettings;
    /**
     * Kept so it can be attached to each newly created session and detached from the session when
     * it is replaced.
     */
    public AnalyticsListener analyticsListener;
    // Caption views
    public SubtitleView subtitleView;
    /**
     * The first child of subtitleView. Its padding is what onMediaReadyChanged changes to lift the
     * captions.
     */
    public View captionView;
    /**
     * Pixel values read once from dimension resources in the constructor. The offset is added to
     * the bottom padding only.
     */
    public int bottomOffset;
    public int captionPadding;

    /**
     * Our playback session
     */
    public ExoPlaybackController(Context context, LifecycleEventDispatcher lifecycleEventDispatcher,
                                 final JWPlayerView playerView, final Handler mainHandler,
                                 PlayerStateTracker configuration, final StreamingConfig streamSettings,
                                 final EventSource adEventBus, final EventSource uiEventBus,
                                 final EventSource eventBus, final PlayerControls controls,
                                 final ErrorSink errorSink, BaseDownloadProvider downloadManager) {

        this.context = context;
        this.playerView = playerView;
        this.mainHandler = mainHandler;
        this.configuration = configuration;
        this.streamSettings = streamSettings;
        this.uiEvents = uiEventBus;
        this.eventBus = eventBus;
        this.controller = controls;
        this.errorSink = errorSink;

        // The receiver reports changes back to onAudioCapabilitiesChanged on this object. The next
        // call registers it through the flag-keeping helper.
        audioCapabilitiesReceiver = new AudioCapabilitiesReceiver(context, this);
        this.downloadManager = downloadManager;

        // Start listening for audio capability changes
        setAudioReceiverRegistered(true);

        // Only installs the shared manager when a different default handler is in place, so all
        // instances end up using the one static store.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        // This object is registered for ad-play events on the ad bus it is given. The bus itself
        // is not stored.
        adEventBus.register(AdEvent2.AD_PLAY, this);

        // The host's pause, resume and destroy lifecycle events are observed. They are handled by
        // the matching methods below, which toggle audio registration, the paused flag and
        // teardown.
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_PAUSE, this);
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_RESUME, this);
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_DESTROY, this);

        // Both values are resolved to whole pixels at construction. Later changes to the resources
        // affect only controllers created afterwards.
        bottomOffset = context.getResources().getDimensionPixelOffset(R.dimen.caption_bottom_offset);
        captionPadding = context.getResources().getDimensionPixelOffset(R.dimen.caption_padding);
    }

    /**
     * Passed to every LicenseRequestInterceptor that findDrmCallback builds. It only raises the
     * static flag that hideLoading checks.
     */
    public static void onDrmKeysLoaded(UUID uuid, byte[] keys) {
        keysLoaded = true;
    }

    /**
     * Shows the given cues in the subtitle view, if it exists.
     */
    private void applyCues(List<Cue> cues) {
        // Cues can arrive before the posted createCaptionView has run. They are dropped in that
        // case.
        if (subtitleView != null) {
            subtitleView.setCues(cues);
        }
    }

    /**
     * Hides the controls once playback is ready and about to play.
     */
    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only the pairing of intent to play with STATE_READY hides the controls. Buffering,
        // ended, or ready while paused leave their visibility alone.
        if (playWhenReady && playbackState == Player.STATE_READY) {
            controller.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Any Throwable thrown while constructing the provider is caught and returned as null.
     */
    public final DrmSessionManagerProvider createDrmProvider(MediaDrmCallback mediaDrmCallback) {
        try {
            return new DrmSessionProvider(mediaDrmCallback);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Scans the configured playlist in order and returns a license interceptor for the first item
     * whose description, or any source file, equals url ignoring case. The item's ad break value
     * is handed to that interceptor. An item with a null ad break never matches. With no playlist
     * or no match, the result is null.
     */
    public final MediaDrmCallback findDrmCallback(final String url) {
        final List<PlaylistItem> playlist = configuration.config.getPlaylistItems();
        // No playlist configured
        if (playlist == null) {
            return null;
        }
        for (final PlaylistItem item : playlist) {
            // An item's description is tested before its sources, and the loop returns at once. An
            // earlier item therefore wins over any later match.
            if (item.getDescription() != null && item.getDescription().equalsIgnoreCase(url) && item.getAdBreak() != null) {
                return new LicenseRequestInterceptor(item.getAdBreak(), ExoPlaybackController::onDrmKeysLoaded);
            }
            for (final Source source : item.getSources()) {
                if (source.getFile() != null && source.getFile().equalsIgnoreCase(url) && item.getAdBreak() != null) {
                    return new LicenseRequestInterceptor(item.getAdBreak(), ExoPlaybackController::onDrmKeysLoaded);
                }
            }
        }
        return null;
    }

    /**
     * Applies the caption text size from the system font scale and the user's caption scale.
     *
     * @param toggleEvent Toggle event, may be null
     */
    public final void updateCaptionTextSize(final ToggleEvent toggleEvent) {
        // The result is a fraction of the subtitle view height, starting from a base of 0.0533.
        final Context context = this.context;
        final float fontScale = context.getResources().getConfiguration().fontScale;

        final CaptioningManager captioningManager = (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);
        final boolean captioningEnabled = captioningManager != null && captioningManager.isEnabled();
        // When the captioning service is missing or disabled, the caption scale counts as 1. Only
        // the system font scale can then enlarge the text.
        final float userFontScale = captioningEnabled ? captioningManager.getFontScale() : 1F;

        final float normalSize = 0.0533F;

        float textSize;
        // With system fontScale 1.3 and caption scale 1.0, the size is 0.0533 × 1.5 ≈ 0.080. A
        // caption scale of 2.0 gives 0.1066 whatever the system scale is. With both at 1.0, the
        // size stays 0.0533.
        if (fontScale > userFontScale && userFontScale == 1.0) {
            // System font is enlarged while the caption scale is default: use 1.5x.
            textSize = normalSize * 1.5F;
        } else {
            textSize = normalSize * userFontScale;
        }

        final boolean portrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // subtitleView is used without a null check, so callers must run after createCaptionView.
        // createCaptionView itself calls this with null.
        if (toggleEvent != null) {
            // Only a visible toggle in portrait shrinks the text to a third, for example 0.0533
            // becomes about 0.0178. A hidden toggle, landscape, or a null event keeps the full
            // size.
            if (!toggleEvent.isVisible() || !portrait) {
                subtitleView.setFractionalTextSize(textSize, true);
            } else {
                subtitleView.setFractionalTextSize(textSize / 3, true);
            }
        } else {
            subtitleView.setFractionalTextSize(textSize, true);
        }
    }

    /**
     * The registered flag makes repeated calls with the same argument no-ops. onPause, onResume,
     * release and the constructor can therefore call it without tracking state themselves.
     */
    public final void setAudioReceiverRegistered(boolean registerRequested) {
        // Register, only if unregistered
        if (registerRequested && !registered) {
            audioCapabilitiesReceiver.register();
            registered = true;
        } else if (!registerRequested && registered) {
            // Unregister, only if registered
            audioCapabilitiesReceiver.unregister();
            registered = false;
        }
    }

    // Builds the subtitle view and adds it to the player view; runs on the main thread
    public final void createCaptionView() {
        // MATCH_PARENT in both directions, centred, so the subtitle view fills the caption
        // container.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        subtitleView = new SubtitleView(context);
        subtitleView.setLayoutParams(layoutParams);

        // Padding goes on the SubtitleView's inner child, not on the SubtitleView. It starts equal
        // on all four sides.
        captionView = subtitleView.getChildAt(0);
        captionView.setPadding(captionPadding, captionPadding, captionPadding, captionPadding);

        final CaptioningManager captioningManager = (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);
        final boolean captioningEnabled = captioningManager != null && captioningManager.isEnabled();
        final CaptioningManager.CaptionStyle userStyle = captioningEnabled ? captioningManager.getUserStyle() : null;

        // User caption colours apply only when captioning is enabled. The window colour is 0, the
        // edge type is forced to outline and the typeface to default.
        if (userStyle != null) {
            final CaptionStyleCompat captionStyle = new CaptionStyleCompat(userStyle.foregroundColor, userStyle.backgroundColor,
                    0, CaptionStyleCompat.EDGE_TYPE_OUTLINE, userStyle.edgeColor, Typeface.DEFAULT);

            subtitleView.setStyle(captionStyle);
            subtitleView.setUserDefaultTextSize();
        }

        // Runs after the style is set, so the computed fractional size replaces the user default
        // size applied just above.
        updateCaptionTextSize(null);

        // Without a caption container in the player view, the subtitle view is built but never
        // attached, so cues set on it are not displayed.
        final FrameLayout container = playerView.findViewById(R.id.caption_container);
        if (container != null) {
            container.addView(subtitleView);
        }
    }

    /**
     * Toggle event that influences the caption text size
     *
     * @param toggleEvent Toggle event
     */
    @Override
    public void onLoopChanged(ToggleEvent toggleEvent) {
        // The toggle's visibility and the screen orientation decide between full and one-third
        // caption size.
        updateCaptionTextSize(toggleEvent);
    }

    /**
     * Raises the captions by the bottom offset while the event reports ready.
     */
    @Override
    public void onMediaReadyChanged(FlagEvent readyEvent) {
        // Before the caption view exists, the event is ignored and fullscreen keeps its old value.
        if (captionView == null) {
            return;
        }
        // Assigns the event's flag to fullscreen and branches on it. When it is enabled, only the
        // bottom padding grows: with padding p and offset b, the padding becomes p, p, p, p + b
        // instead of p on every side.
        if (fullscreen = readyEvent.isEnabled()) {
            captionView.setPadding(captionPadding, captionPadding, captionPadding, captionPadding + bottomOffset);
        } else {
            captionView.setPadding(captionPadding, captionPadding, captionPadding, captionPadding);
        }
    }


    /**
     * Releases the current player.
     * @param dispatchEvent  passed on to the controls
     */
    @Override
    public final void onDestroy(boolean dispatchEvent) {

        // Clearing the shared flag lets hideLoading act again for the next source.
        ExoPlaybackController.keysLoaded = false;
        sourceUrl = null;

        // Releasing and nulling the session is what lets createPlayer build a new one. The
        // controls are detached so they stop driving the released player.
        if (playerSession != null) {
            playerSession.release();
            playerSession = null;
            // Release the player from the controller
            controller.setPlayerSession(null);
        }
        // Mirrors the two registrations made at the end of createPlayer.
        uiEvents.unregister(ControlsEvent.CONTROLBAR_VISIBILITY, this);
        eventBus.unregister(FullscreenEvent.FULLSCREEN, this);

        // release passes true here, and the audio-capability rebuild passes false.
        controller.setPictureInPicture(dispatchEvent);

        // Clears any cue still on screen from the released player.
        if (subtitleView != null) {
            subtitleView.setCues(null);
        }
    }

    /**
     * On pause, stop listening for audio capability changes.
     */
    @Override
    public final void onPause() {
        // Only the receiver and the flag change. The player itself is not paused here.
        setAudioReceiverRegistered(false);
        paused = true;
    }

    /**
     * Replaces the analytics listener attached to the player.
     */
    @Override
    public final void setAnalyticsListener(final AnalyticsListener analyticsListener) {
        // Without a session the listener is only stored, and createPlayer attaches it to the next
        // session it builds.
        if (playerSession != null) {
            // Detach the previously set listener
            if (this.analyticsListener != null) {
                playerSession.getAnalytics().removeAnalyticsListener(this.analyticsListener);
            }
            // Attach the new one
            if (analyticsListener != null) {
                playerSession.getAnalytics().addAnalyticsListener(analyticsListener);
            }
        }
        this.analyticsListener = analyticsListener;
    }

    /**
     * On resume, the controls are shown only while the player is idle.
     */
    @Override
    public final void onResume() {
        // configuration.state decides visibility: the controls show in IDLE and are hidden in
        // every other state.
        controller.setVisibility(configuration.state == PlayerState.IDLE ? View.VISIBLE : View.INVISIBLE);
        setAudioReceiverRegistered(true);
        paused = false;
    }

    /**
     * Shows the loading indicator.
     */
    @Override
    public final void showLoading() {
        controller.showLoading();
    }

    /**
     * Hides the loading indicator, unless DRM keys were loaded.
     */
    @Override
    public final void hideLoading() {
        // While keysLoaded is set, hide requests are ignored, so the indicator stays up until
        // onDestroy clears the flag.
        if (keysLoaded) {
            return;
        }
        controller.hideLoading();
    }

    /**
     * We add the source to create a session
     *
     * @param source        A string uri
     * @param playWhenReady Whether to start playing when ready
     */
    @Override
    public final PlayerControl createPlayer(final String source, final boolean playWhenReady, final long position, final boolean listen, final int type, final PlaylistItem playlistItem, float speed, List<Track> externalTracks, boolean isLooping) {

        // Already released, or a player exists: return the current one
        if (released || playerSession != null) {
            // A second call never builds a second player. To switch sources, onDestroy must run
            // first, and after release nothing is built until start.
            return playerSession;
        }

        // Stored so getSourceUrl and onAudioCapabilitiesChanged can read it later.
        this.sourceUrl = source;

        // A null item leaves mediaId and httpHeaders as they were from the previous call.
        if (playlistItem != null) {
            this.mediaId = playlistItem.getLink();
            this.httpHeaders = playlistItem.getHeaders();
        }

        this.externalTracks = externalTracks;
        this.playlistItem = playlistItem;

        // The looping flag is what the controls receive as their auto-start setting.
        controller.setAutoStart(isLooping);

        // createCaptionView touches views, so off the main thread it is posted. The caption view
        // may then not exist yet when this method returns.
        if (subtitleView == null) {
            // The caption view is created on the main thread.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                createCaptionView();
            } else {
                mainHandler.post(this::createCaptionView);
            }
        }

        // -1 means the type is inferred from the URL below. 0 is SmoothStreaming, 1 DASH, 2 HLS, 3
        // progressive, and any other value throws in the streaming branch.
        int demoType = type;

        // DRM callback of the matching playlist entry, if any
        final MediaDrmCallback drmCallback = findDrmCallback(source);

        // The default provider fetches licenses through HttpClientFactory's data source. It is
        // replaced by createDrmProvider's result when the playlist supplies a callback.
        final DefaultDrmSessionManagerProvider drmSessionManagerProvider = new DefaultDrmSessionManagerProvider();
        DrmSessionManagerProvider provider = drmSessionManagerProvider;
        drmSessionManagerProvider.setDrmHttpDataSourceFactory(HttpClientFactory.create());

        if (drmCallback != null) {
            provider = createDrmProvider(drmCallback);
        }

        // Passed to the HTTP data source factories of the streaming branch only.
        final boolean useDiskCache = configuration.config.isCacheEnabled();

        final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();

        // Taken from the streaming settings and shared by both branches.
        final LoadControl loadControl = streamSettings.getLoadControl();

        final DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);
        // One logger instance is used twice: as the media source event listener and as a player
        // listener added by PlayerEventForwarder.
        final PlaybackEventLogger playbackAnalyticsListener = new PlaybackEventLogger(trackSelector, errorSink);
        // Looked up by mediaId, which may still hold an earlier item's link. The branch below
        // therefore also requires a non-null item.
        final Download download = downloadManager.getDownload(mediaId);

        ExoPlayer exoPlayer;

        // Only fully completed downloads of the given playlist item are played from the local
        // cache; any other state, or no item (an ad, or a rebuild after one), streams the source.
        if (playlistItem != null && download != null && download.state == Download.STATE_COMPLETED) {
            final Context context = this.context;
            final DownloadRequest downloadRequest = download.request;

            // The media item is rebuilt from the stored download request, so the id, URI, MIME
            // type, cache key and stream keys match what was saved. Its title is the item's media
            // id, and the playlist item rides along as the tag.
            final MediaItem.Builder mediaItemBuilder = MediaItemHelper.toMediaItem(playlistItem)
                    .buildUpon()
                    .setMediaMetadata(new MediaMetadata.Builder().setTitle(playlistItem.getMediaId()).build())
                    .setMediaId(downloadRequest.id)
                    .setUri(downloadRequest.uri)
                    .setTag(playlistItem)
                    .setMimeType(downloadRequest.mimeType)
                    .setCustomCacheKey(downloadRequest.customCacheKey)
                    .setStreamKeys(downloadRequest.streamKeys)
                    .setSubtitleConfigurations(MediaItemHelper.toSubtitleConfigurations(playlistItem));

            // A stored offline key set adds a Widevine DRM configuration, so playback uses the
            // saved license.
            if (downloadRequest.keySetId != null) {
                mediaItemBuilder.setDrmConfiguration(new MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                        .setKeySetId(downloadRequest.keySetId)
                        .build());
            }

            final MediaItem mediaItem = mediaItemBuilder.build();

            // Play the downloaded media from the download cache
            final DefaultRenderersFactory defaultRenderersFactory = new DefaultRenderersFactory(context.getApplicationContext()).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);

            // Runs on the main looper and reads media through the download cache chosen by the
            // media item's id. Extension renderers are switched off.
            exoPlayer = new ExoPlayer.Builder(context)
                    .setLooper(Looper.getMainLooper())
                    .setTrackSelector(trackSelector)
                    .setLoadControl(loadControl)
                    .setMediaSourceFactory(new DefaultMediaSourceFactory(context)
                            .setDataSourceFactory(downloadManager.getCache(mediaItem.mediaId))
                            .setDrmSessionManagerProvider(provider))
                    .setRenderersFactory(defaultRenderersFactory)
                    .build();

            exoPlayer.setMediaItem(mediaItem);
            exoPlayer.prepare();


        } else {
            MediaSource mediaSource = null;
            final Context context = this.context;
            final Uri uri = Uri.parse(source);
            final boolean isChunklessPreparationEnabled = streamSettings.isChunkLessPreparationEnabled();
            final Map<String, String> headers = httpHeaders;

            // A URL ending in .m3u8 infers CONTENT_TYPE_HLS and maps to 2, and one ending in .mpd
            // maps to 1. An unrecognised URL maps to 3, progressive.
            if (demoType == -1) {
                demoType = Util.inferContentType(uri);
                switch (demoType) {
                    case C.CONTENT_TYPE_DASH: demoType = 1; // DASH
                        break;
                    case C.CONTENT_TYPE_SS: demoType = 0; // SmoothStreaming
                        break;
                    case C.CONTENT_TYPE_HLS: demoType = 2; // HLS
                        break;
                    default:
                        demoType = 3; // Other
                        break;
                }
            }

            // Items with a DRM config and no ad break use the full media item from
            // MediaItemHelper, with no provider set on the factory. Every other case uses a bare
            // URI item plus the provider chosen above.
            if (playlistItem != null && playlistItem.getAdBreak() == null && playlistItem.getDrmConfig() != null) {
                final DataSource.Factory manifestDataSourceFactory;
                if (uri.toString().startsWith("asset:///")) {
                    manifestDataSourceFactory = new ContextDataSourceFactory(context);
                } else {
                    manifestDataSourceFactory = MediaItemHelper.createDataSourceFactory(context, headers, bandwidthMeter, useDiskCache);
                }
                final MediaItem mediaItem = MediaItemHelper.toMediaItem(playlistItem);

                switch (demoType) {
                    case 0:
                        // Chunks load through the metered factory, and manifests through a second
                        // factory built without a bandwidth meter.
                        final DefaultSsChunkSource.Factory ssChunkSourceFactory =
                                new DefaultSsChunkSource.Factory(manifestDataSourceFactory);

                        // SmoothStreaming
                        mediaSource = new SsMediaSource.Factory(
                                ssChunkSourceFactory,
                                MediaItemHelper.createDataSourceFactory(context, headers, null, useDiskCache))
                                .createMediaSource(mediaItem);

                        break;
                    case 1:
                        final DefaultDashChunkSource.Factory dashChunkSourceFactory = new DefaultDashChunkSource.Factory(manifestDataSourceFactory);
                        // DASH
                        mediaSource = new DashMediaSource.Factory(
                                dashChunkSourceFactory,
                                MediaItemHelper.createDataSourceFactory(context, headers, null, useDiskCache)).createMediaSource(mediaItem);
                        break;
                    // When the stream settings enable chunkless preparation, HLS can prepare from
                    // the playlist data without first downloading media segments.
                    case 2:
                        // HLS
                        mediaSource = new HlsMediaSource.Factory(manifestDataSourceFactory)
                                .setAllowChunklessPreparation(isChunklessPreparationEnabled)
                                .createMediaSource(mediaItem);
                        break;
                    case 3:
                        // Progressive; the extractors factory below is not used
                        new DefaultExtractorsFactory().setConstantBitrateSeekingEnabled(true);
                        mediaSource = new ProgressiveMediaSource.Factory(manifestDataSourceFactory).createMediaSource(mediaItem);
                        break;
                    default: {
                        throw new IllegalStateException("Unsupported type: " + demoType);
                    }
                }
                // The source's load events reach the logger on the main handler.
                mediaSource.addEventListener(mainHandler, playbackAnalyticsListener);
            }
            else {
                final DataSource.Factory manifestDataSourceFactory;
                if (uri.toString().startsWith("asset:///")) {
                    manifestDataSourceFactory = new ContextDataSourceFactory(context);
                } else {
                    manifestDataSourceFactory = MediaItemHelper.createDataSourceFactory(context, headers, bandwidthMeter, useDiskCache);
                }

                switch (demoType) {
                    case 0:
                        final DefaultSsChunkSource.Factory ssChunkSourceFactory =
                                new DefaultSsChunkSource.Factory(manifestDataSourceFactory);

                        // SmoothStreaming
                        mediaSource = new SsMediaSource.Factory(
                                ssChunkSourceFactory,
                                MediaItemHelper.createDataSourceFactory(context, headers, null, useDiskCache))
                                .setDrmSessionManagerProvider(provider)
                                .createMediaSource(new MediaItem
                                        .Builder()
                                        .setUri(uri)
                                        .build());

                        break;
                    case 1:
                        final DefaultDashChunkSource.Factory dashChunkSourceFactory = new DefaultDashChunkSource.Factory(manifestDataSourceFactory);
                        // DASH
                        mediaSource = new DashMediaSource.Factory(
                                dashChunkSourceFactory,
                                MediaItemHelper.createDataSourceFactory(context, headers, null, useDiskCache))
                                .setDrmSessionManagerProvider(provider)
                                .createMediaSource(new MediaItem
                                        .Builder()
                                        .setUri(uri)
                                        .build());
                        break;
                    case 2:
                        // HLS
                        mediaSource = new HlsMediaSource.Factory(manifestDataSourceFactory)
                                .setDrmSessionManagerProvider(provider)
                                .setAllowChunklessPreparation(isChunklessPreparationEnabled)
                                .createMediaSource(new MediaItem
                                        .Builder()
                                        .setUri(uri)
                                        .build());
                        break;
                    case 3:
                        // Progressive; the extractors factory below is not used
                        new DefaultExtractorsFactory().setConstantBitrateSeekingEnabled(true);
                        mediaSource = new ProgressiveMediaSource.Factory(manifestDataSourceFactory)
                                .setDrmSessionManagerProvider(provider)
                                .createMediaSource(new MediaItem
                                        .Builder()
                                        .setUri(uri)
                                        .build());
                        break;
                    default: {
                        throw new IllegalStateException("Unsupported type: " + demoType);
                    }
                }

                // The same logger wiring as the DRM-config path.
                mediaSource.addEventListener(mainHandler, playbackAnalyticsListener);
            }
            // Side-loaded tracks are merged into the streamed source. A null result keeps the
            // original source.
            final MediaSource externalSource = TrackMerger.merge(context, mediaSource, this.externalTracks);
            if (externalSource != null) {
                mediaSource = externalSource;
            }

            // No media source factory or renderers factory is set, because the source is already
            // built and is handed over directly.
            ExoPlayer.Builder exoPlayerBuild = new ExoPlayer.Builder(context)
                    .setLooper(Looper.getMainLooper())
                    .setTrackSelector(trackSelector)
                    .setLoadControl(loadControl);
            exoPlayer = exoPlayerBuild.build();
            exoPlayer.setMediaSource(mediaSource);
            exoPlayer.prepare();
        }

        // The playback session is the component that interfaces with the View and ExoPlayer
        ExoPlayerAdapter exoSession;
        // The forwarder's constructor adds itself and the logger as listeners on the player.
        final PlayerEventForwarder playerEventForwarder = new PlayerEventForwarder(exoPlayer, playbackAnalyticsListener);
        // The adapter becomes the session that the controls, listeners and getPlayer all see.
        playerSession = exoSession = new ExoPlayerAdapter(exoPlayer, playerEventForwarder, trackSelector);
        // Tell the controller about the session.
        controller.setPlayerSession(exoSession);
        controller.showPlayer();
        playerSession.setPlaybackSpeed(speed);
        // A pause that arrived before creation keeps the new player from starting.
        playerSession.setPlayWhenReady(playWhenReady && !paused);
        // Listen for state changes and cues
        playerSession.getAnalytics().addStateListener(this);
        playerSession.getAnalytics().addCueListener(this);
        // If we have a custom analytics listener, lets bind it here.
        if (analyticsListener != null) {
            playerSession.getAnalytics().addAnalyticsListener(analyticsListener);
        }
        // Seek to the given position, or to the default one.
        if (position > 0) {
            playerSession.seekTo(position);
        } else {
            playerSession.seekToDefaultPosition();
        }
        controller.hideControls();
        playerSession.applySurface();

        // onDestroy undoes both registrations.
        uiEvents.register(ControlsEvent.CONTROLBAR_VISIBILITY, this);
        eventBus.register(FullscreenEvent.FULLSCREEN, this);

        // Posted on the same handler as any pending createCaptionView, so it runs after it and
        // clears stale cues.
        mainHandler.post(() -> applyCues(null));
        // Notify the session listeners
        for (final PlayerSessionListener sessionListener : eventListeners) {
            // With listen false, no session listener hears about the new player.
            if (listen) {
                sessionListener.onPlayerSession(playerSession);
            }
        }
        return playerSession;
    }

    /**
     * Shows the error state in the controls.
     */
    @Override
    public final void showError() {
        controller.showError();
    }

    /**
     * The source of the content that was set.
     *
     * @return the source url
     */
    @Override
    public final String getSourceUrl() {
        return sourceUrl;
    }

    /**
     * Get the current active player for this
     *
     * @return the current player, or null
     */
    @Override
    public final PlayerControl getPlayer() {
        return playerSession;
    }

    /**
     * Recreates the player at its current position when the audio capabilities change.
     */
    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities capabilities) {
        if (playerSession == null) {
            return;
        }
        // Play state, position and URL are captured first, because onDestroy releases the session
        // and nulls sourceUrl.
        final boolean playWhenReady = playerSession.isPlayWhenReady();
        final long position = playerSession.getPosition();
        final String url = sourceUrl;

        // Tear the player
        onDestroy(false);

        // Type -1 re-infers the stream type from the URL. Speed is reset to 1.0 and looping to
        // false, whatever they were before.
        createPlayer(url, playWhenReady, position, true, -1,
                playlistItem, 1.0F, this.externalTracks, false);
    }

    /**
     * On release.
     */
    @Override
    public final void release() {
        // Set first, so createPlayer refuses to build until start is called.
        released = true;
        downloadManager = null;

        // Unregisters the receiver, which onDestroy does not do.
        setAudioReceiverRegistered(false);
        // We perform the same behaviour as the destroy event here
        onDestroy(true);
    }

    @Override
    public void onAction(ActionEvent actionEvent) {
    }

    @Override
    public final void onPlayerError(Exception error) {

    }

    /**
     * Remove the given event listener
     *
     * @param eventListener The instance of the listener.
     */
    @Override
    public final void removePlayerListener(PlayerSessionListener eventListener) {
        // The set is copy-on-write, so removal during the notification loop in createPlayer does
        // not disturb that loop.
        eventListeners.remove(eventListener);
    }

    /**
     * Forwards the video size to the controls.
     */
    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        controller.setVideoSize(videoSize);
    }

    /**
     * Add the given event listener
     *
     * @param eventListener The instance of the listener.
     */
    @Override
    public final void addPlayerListener(final PlayerSessionListener eventListener) {
        // The set ignores duplicates, so adding the same listener twice still notifies it once.
        eventListeners.add(eventListener);
    }

    @Override
    public final void onRenderedFirstFrame() {

    }

    /**
     * Shows the cues while the player is ready, clears them otherwise.
     * @param cues the current cues
     */
    @Override
    public final void onCues(final List<Cue> cues) {
        // The field is read once, so the null check and isReady act on the same session.
        final PlayerControl playerSession = this.playerSession;
        if (playerSession != null && playerSession.isReady()) {
            // Cues are applied on the main thread. When the player is not ready, the view is
            // cleared instead.
            mainHandler.post(() -> applyCues(cues));
        } else {
            mainHandler.post(() -> applyCues(null));
        }
    }

    /**
     * Lets a factory that was released build players again.
     */
    @Override
    public final void start() {
        // Clears only the flag set by release. downloadManager stays as release left it.
        released = false;
    }

    /**
     * A play request starts the next player even while the host is paused.
     */
    @Override
    public final void reset() {
        // Only the flag changes. The audio receiver stays as it was.
        paused = false;
    }

    /**
     * Provides DRM session managers built on the given callback.
     */
    public final class DrmSessionProvider implements DrmSessionManagerProvider {

        /**
         * Every manager this provider hands out is built on this one callback.
         */
        public final MediaDrmCallback callback;

        public DrmSessionProvider(MediaDrmCallback callback) {
            this.callback = callback;

        }

        @Override
        public final DrmSessionManager get(final MediaItem mediaItem) {
            // Each call builds a fresh DefaultDrmSessionManager. The media item is not consulted.
            return new DefaultDrmSessionManager.Builder().build(callback);
        }
    }

    /**
     * Public interface specified to controls
     */
    public interface PlayerControls {
        /**
         * The controller calls these for visibility, loading, errors, picture-in-picture and
         * session hand-over.
         */
        void showPlayer();

        void setVisibility(int visibility);

        void setAutoStart(boolean isLooping);

        void hideControls();

        void showLoading();

        void setPlayerSession(PlayerControl playerSession);

        void hideLoading();

        void setVideoSize(VideoSize videoSize);

        void showError();

        void setPictureInPicture(boolean dispatchEvent);
    }
}
