/*
 * Assembles an AdsController with its collaborators: a shared logger, a stream player built over
 * the player controller and content progress source, the IMA SDK factory, and an analytics handler
 * that writes to the given event sink. The same playlist and first-frame providers go to both the
 * player and the controller.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import java.util.ArrayList;
import java.util.List;

import app.event.PlaybackEvent;
import app.event.PlaylistEvent;
import app.event.SeekEvent;
import app.player3.PlayerController;
import app.webbridge.PlayerBridge;
import eventdispatch.ProviderLookup;
import eventsink.AdEventSink;
import progress.ContentProgressSource;

public final class AdsControllerFactory {
    public static AdsController create(Context context, LifecycleEventDispatcher lifecycleEventDispatcher, PlayerBridge eventController, PlayerController playerController, ProviderLookup<PlaybackEvent> firstFrameListener, ProviderLookup<PlaylistEvent> playlistListener, ProviderLookup<SeekEvent> seekListener, ViewGroup adViewContainer, ContentProgressSource contentProgressSource, List<View> overlayViews, ImaSdkSettings settings, AdEventSink eventSink) {
        // One logger is shared by the player and the controller, so both log through logMessage.
        AdsController.MessageLogger logger = AdsControllerFactory::logMessage;
        // Starts empty and is handed to the player, which holds the SDK's player callbacks.
        ArrayList<VideoStreamPlayer.VideoStreamPlayerCallback> callbacks = new ArrayList<>();
        ImaVideoStreamPlayer player = new ImaVideoStreamPlayer(callbacks, logger, contentProgressSource, playlistListener, firstFrameListener, playerController);
        ImaSdkFactory sdkFactory = ImaSdkFactory.getInstance();
        ImaAdEventHandler handler = new ImaAdEventHandler(eventSink);
        return new AdsController(context, lifecycleEventDispatcher, player, logger, eventController, firstFrameListener, playlistListener, seekListener, adViewContainer, overlayViews, settings, handler, sdkFactory);
    }

    /**
     * Has an empty body, so messages logged by the player and the controller are not written
     * anywhere.
     */
    public static void logMessage(String message) {
    }
}
