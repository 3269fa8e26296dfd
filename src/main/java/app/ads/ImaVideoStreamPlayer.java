/*
 * Implements the IMA video stream player on top of the app's player. It reports content progress
 * to IMA and turns the first loadUrl after a stream request into a result for the pending
 * callback. Pause, resume and seek go to the player controller, and ID3 TXXX frames and emsg
 * messages are relayed as user text to every registered IMA callback. It attaches itself as a
 * listener to each content player and ad player session that is announced. Suppressed and resumed
 * playback events toggle contentPlaying, which decides whether progress is reported at all.
 */
package app.ads;

import android.net.Uri;

import androidx.media3.common.Metadata;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;

import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import app.player2.PlayerBridge;
import progress.ContentProgressSource;
import eventdispatch.ProviderLookup;
import androidx.media3.extractor.metadata.emsg.EventMessage;
import events.IndexedEvent;
import events.SourceTargetLink;
import androidx.media3.extractor.metadata.id3.TextInformationFrame;
import app.listeners.PlaybackResumedListener;
import app.listeners.PlaybackSuppressedListener;
import listeners.PlayerSessionListener;
import media.ContentTypes;
import listeners.MetadataListener;
import playback.exo.PlayerFactory;
import playback.exo.PlayerControl;
import app.player3.PlayerController;
import app.event.PlaybackEvent;
import app.event.PlaylistEvent;

import java.util.HashMap;
import java.util.List;

/**
 * Video stream player implementation for talking between the ad and video playback.
 */
public final class ImaVideoStreamPlayer implements
    Player.Listener,
    VideoStreamPlayer,
    ContentProgressSource.SessionListener,
    PlaybackSuppressedListener,
    PlaybackResumedListener,
    PlayerSessionListener,
    MetadataListener {

    /**
     * Taken from the caller and changed in place by addCallback and removeCallback; onMetadata
     * iterates the same list.
     */
    public final List<VideoStreamPlayerCallback> callbacks;
    public final AdsController.MessageLogger debugLogger;
    public PlayerControl contentPlayback;
    public PlayerFactory adPlayback;

    public final ContentProgressSource adsRegistrar;
    public final PlayerController playerController;

    /**
     * Reused as the output object for timeline period lookups, so a progress query does not
     * allocate a new Period.
     */
    public Timeline.Period period = new Timeline.Period();
    // Stream type code of the loaded stream, as reported to the pending callback
    public int streamFormat = 3;
    /**
     * Set by DaiWebBridge.loadStream for each stream request and cleared by loadUrl once the
     * result has been sent.
     */
    public AdsController.FallbackCallback pendingLoad;
    /**
     * Set true by playback-suppressed events and false by playback-resumed events; progress is
     * reported only while it is true.
     */
    public boolean contentPlaying = false;

    public ImaVideoStreamPlayer(List<VideoStreamPlayerCallback> callbacks,
        AdsController.MessageLogger debugLogger,
        ContentProgressSource adsRegistrar,
        ProviderLookup<PlaylistEvent> playlistItemEvents,
        ProviderLookup<PlaybackEvent> playEvents,
        PlayerController playerController) {
        this.debugLogger = debugLogger;
        this.callbacks = callbacks;
        this.adsRegistrar = adsRegistrar;
        this.playerController = playerController;
        // Registers for player session changes and for playlist item and play events, so the
        // session callbacks and listener methods below are invoked.
        adsRegistrar.addListener(this);
        playlistItemEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        playEvents.addListener(PlaybackEvent.PLAY, this);
    }

    @Override
    public void onPlaybackSuppressed(SourceTargetLink event) {
        contentPlaying = true;
    }

    @Override
    public void onPlaybackResumed(IndexedEvent event) {
        contentPlaying = false;
    }

    @Override
    public void onSessionChanged(PlayerBridge playerSession) {
        adPlayback = playerSession.getSession();
        // The new ad player session also delivers its player events to this object.
        adPlayback.addPlayerListener(this);
    }

    @Override public void addCallback(VideoStreamPlayerCallback callback) {
        callbacks.add(callback);
    }

    @Override public void onPlayerSession(PlayerControl player) {
        player.addListener(this);
        contentPlayback = player;
    }

    @Override
    public VideoProgressUpdate getContentProgress() {
        // IMA gets "not ready" until a content player is attached and contentPlaying is true.
        if (contentPlayback == null || !contentPlaying) {
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }
        long duration = contentPlayback.getDuration();
        // For format 2 (reported to the page as "hls"), the offset of the current period within
        // its window is subtracted. For example, a 120000 ms duration with the period starting
        // 30000 ms into the window reports 90000 ms.
        if (streamFormat == 2) {
            duration = contentPlayback.getDuration();
            Timeline timeline = contentPlayback.getTimeline();
            if (!timeline.isEmpty()) {
                int windowIndex = contentPlayback.getCurrentWindowIndex();
                duration -= timeline.getPeriod(windowIndex, period).getPositionInWindowMs();
            }
        }
        return new VideoProgressUpdate(contentPlayback.getPosition(), duration);
    }

    @Override
    public int getVolume() {
        // Always reports full volume to IMA.
        return 100;
    }

    @Override
    public void loadUrl(String url, List<HashMap<String, String>> subtitles) {
        // Only the first load after a stream request is reported; later calls with no pending
        // callback just keep the previous stream format.
        if (pendingLoad != null) {
            //Determine if hls,ss or mpd
            Uri uri = Uri.parse(url);
            int type = ContentTypes.inferType(uri);
            // The format is stored here, and getContentProgress later uses it to pick the duration
            // rule.
            streamFormat = ContentTypes.toFormat(type);
            pendingLoad.onResult(new StreamLoadResult(url, true, streamFormat));
            pendingLoad = null;
        }
    }

    @Override
    public void pause() {
        playerController.pause();
    }

    @Override
    public void removeCallback(VideoStreamPlayerCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void resume() {
        playerController.play();
        // Ad playback is restarted only when an ad player has been attached through
        // onSessionChanged.
        if (adPlayback != null) {
            adPlayback.start();
        }
    }

    @Override
    public void seek(long millis) {
        playerController.seek(millis);
        if (debugLogger != null) {
            debugLogger.log("seek");
        }
    }

    @Override
    public void onAdBreakEnded() {
        if (debugLogger != null) {
            debugLogger.log("Ad Break Ended\n");
        }
    }

    @Override
    public void onAdBreakStarted() {
        if (debugLogger != null) {
            debugLogger.log("Ad Break Started\n");
        }
    }

    @Override
    public void onAdPeriodEnded() {
        if (debugLogger != null) {
            debugLogger.log("Ad Period Ended\n");
        }
    }

    @Override
    public void onAdPeriodStarted() {
        if (debugLogger != null) {
            debugLogger.log("Ad Period Started\n");
        }
    }

    @Override
    @SuppressFBWarnings(justification = "Code is copied directly from Google's example implementation", value = "DM_DEFAULT_ENCODING")
    public void onMetadata(Metadata metadata) {
        // Walks every metadata entry. ID3 text frames with the TXXX id pass their value, and emsg
        // event messages pass their bytes decoded with the platform default charset; other entries
        // are ignored.
        for (int i = 0; i < metadata.length(); i++) {
            Metadata.Entry entry = metadata.get(i);
            if (entry instanceof TextInformationFrame) {
                TextInformationFrame id3Frame = (TextInformationFrame) entry;
                if ("TXXX".equals(id3Frame.id)) {
                    for (VideoStreamPlayerCallback callback : callbacks) {
                        callback.onUserTextReceived(id3Frame.value);
                    }
                }
            } else if (entry instanceof EventMessage) {
                EventMessage eventMessage = (EventMessage) entry;
                String s = new String(eventMessage.messageData);
                for (VideoStreamPlayerCallback callback : callbacks) {
                    callback.onUserTextReceived(s);
                }
            }
        }
    }
}
