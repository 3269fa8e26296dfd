package app.webbridge2;

import android.os.Handler;
import android.webkit.WebView;

import events.BaseEvent;
import events.TrackListEvent;

import app.event.LevelsEvent;

import listeners.EventListener;

import parsers.EventSerializer;

import playback.exo.TrackIndexMapper;

import video.quality.VideoQuality;

/**
 * Implementation of {@link PlayerEventBridge} that listens for video
 * track changes.
 */
public final class TrackEventBridge extends PlayerEventBridge {
    /**
     * Stays null until assigned; while null, track lists are passed on unchanged.
     */
    public TrackIndexMapper idResolver;

    /**
     * Creates a new {@link TrackEventBridge}.
     *
     * @param callbackHandler     is the handler for listener callbacks.
     * @param bridgeHandler       is the handler for the bridge.
     * @param webView             is the view that manages the bridge.
     * @param objectName          is the name of the bridge object.
     * @param serializer parses the serialized track data.
     * @param listeners           is the array of listeners.
     */
    public TrackEventBridge(Handler callbackHandler,
                            Handler bridgeHandler,
                            WebView webView,
                            String objectName,
                            EventSerializer<LevelsEvent> serializer,
                            EventListener<LevelsEvent>[] listeners) {
        super(callbackHandler, bridgeHandler, webView, objectName, LevelsEvent.class,
                serializer, listeners);
    }

    @Override
    public final void notifyListeners(Enum event,
                                      BaseEvent baseEvent) {
        // Update the list of variant tracks.
        if (baseEvent instanceof TrackListEvent && idResolver != null) {
            TrackListEvent trackListEvent =
                    (TrackListEvent) baseEvent;
            for (int i = 0; i < trackListEvent.getTracks().size(); i++) {
                VideoQuality track =
                        trackListEvent.getTracks().get(i);
                // An index of -1 marks a track without a variant id; it is looked up by bitrate.
                if (track.getIndexB() == -1) {
                    int variantVideoTrackId =
                            idResolver.mapIndex(track.getBitrate());
                    // The list is changed in place, so listeners and any other holder of the list
                    // see the resolved ids.
                    trackListEvent.getTracks().set(i,
                            new VideoQuality.Builder(track)
                                    .setIndexB(variantVideoTrackId)
                                    .build());
                }
            }
        }

        // Notify the listeners with the proper params.
        super.notifyListeners(event,
                baseEvent);
    }
}
