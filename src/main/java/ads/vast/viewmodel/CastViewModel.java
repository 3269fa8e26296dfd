/*
 * Drives the cast control. It follows cast sessions through a SessionManager listener and the
 * route list through a MediaRouter callback, and it exposes connection state, device name, routes
 * and availability as observable values. The cast callbacks are built only when the Chromecast
 * module class is present, and each cast operation also requires both mediaRouter and
 * sessionManager to be non-null. Showing the controls starts route discovery and pauses local
 * playback unless already connected. Hiding them stops discovery and resumes playback if it was
 * playing when they were shown. A session that ends or fails goes through disconnect, which hides
 * the controls.
 */
package ads.vast.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import app.event.PlaybackEvent;
import app.player.controls.ControlListener;
import app.player.controls.ControlViewUtils;
import app.player.controls.ControlsHost;
import app.webbridge.PlaybackFlags;
import app.webbridge.PlayerController;
import events.ConfigEvent;
import events.SourceTargetLink;
import eventdispatch.EventBus;
import eventdispatch.PlaybackEventSource;
import util.Classes;
import util.OptionalModule;
import app.listeners.IdleListener;
import app.listeners.PlaybackSuppressedListener;
import ui.visibility.PlayerConfig;
import player.PlayerState;
import viewstate.CastConnectionState;
import observable.MutableValue;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;

import java.util.List;

public final class CastViewModel extends BaseControlsViewModel implements PlaybackSuppressedListener, IdleListener {
    public final app.player3.PlayerController player;
    public PlayerController playbackSource;
    /**
     * The player state captured each time the controls are shown. Hiding checks it to decide
     * whether to resume, and selectRoute reads it.
     */
    public PlayerState playbackState;
    public SessionManagerListener<CastSession> sessionListener;
    public MediaRouter.Callback routeCallback;
    public MediaRouteSelector routeSelector;
    public MediaRouter mediaRouter;
    /**
     * selectRoute writes into its enabled flag whether playback was playing.
     */
    public final PlaybackFlags castState;
    public SessionManager sessionManager;
    public PlaybackEventSource playerEvents;
    public List<ControlListener> controlViews;
    public ControlsHost controlsView;

    /**
     * Assigned after the anonymous callbacks are created but before either callback is registered
     * at the end of the constructor, so a callback never finds these fields unset.
     */
    public final MutableValue<List<MediaRouter.RouteInfo>> routeList;
    public final MutableValue<CastConnectionState> connectionState;
    public final MutableValue<String> deviceName;
    public final MutableValue<Boolean> available;

    @Override
    public void onIdle(ConfigEvent event) {

    }

    @Override
    public void onPlaybackSuppressed(SourceTargetLink link) {
        // This is the only place available is written, and it is only ever set to true, provided
        // cast support is wired.
        if (mediaRouter != null && sessionManager != null) {
            available.setValue(true);
        }
    }

    public CastViewModel(EventBus eventBus, app.player3.PlayerController player2, PlayerController playbackSource, List<ControlListener> controlViews2, ControlsHost controlsView, MediaRouter mediaRouter2, SessionManager sessionManager2, PlaybackEventSource playbackEventSource, PlaybackFlags castState2) {
        super(eventBus);
        player = player2;
        this.playbackSource = playbackSource;
        this.controlViews = controlViews2;
        this.controlsView = controlsView;
        mediaRouter = mediaRouter2;
        sessionManager = sessionManager2;
        playerEvents = playbackEventSource;
        castState=castState2;
        OptionalModule chromecast = OptionalModule.CHROMECAST;
        // the availability result is cached on the flag and checked again while it is false
        if (!chromecast.available) {
            chromecast.available = Classes.isPresent(chromecast.className);
        }
        if (chromecast.available) {
            sessionListener = new SessionManagerListener<CastSession>() {
                public void onSessionStarting(CastSession castSession) {
                    connectionState.setValue(CastConnectionState.IN_PROGRESS);
                }

                public void onSessionStarted(CastSession castSession, String sessionId) {
                    connectionState.setValue(CastConnectionState.CONNECTED);
                    deviceName.setValue(castSession.getCastDevice().getFriendlyName());
                    // A connection hides the cast controls. Because the state is now CONNECTED,
                    // hiding also resumes local playback if it was captured as PLAYING.
                    setControlsVisible(false);
                }

                public void onSessionStartFailed(CastSession castSession, int error) {
                    // Start failure, session end and resume failure all go through disconnect,
                    // which also clears the device name and hides the controls.
                    disconnect();
                }

                public void onSessionEnding(CastSession castSession) {
                    connectionState.setValue(CastConnectionState.IN_PROGRESS);
                }

                public void onSessionEnded(CastSession castSession, int error) {
                    disconnect();
                }

                public void onSessionResuming(CastSession castSession, String sessionId) {
                    connectionState.setValue(CastConnectionState.IN_PROGRESS);
                }

                public void onSessionResumed(CastSession castSession, boolean wasSuspended) {
                    connectionState.setValue(CastConnectionState.CONNECTED);
                    deviceName.setValue(castSession.getCastDevice().getFriendlyName());
                    setControlsVisible(false);
                }

                public void onSessionResumeFailed(CastSession castSession, int error) {
                    disconnect();
                }

                // Suspension marks the state DISCONNECTED but leaves the route selected and the
                // device name in place.
                public void onSessionSuspended(CastSession castSession, int reason) {
                    connectionState.setValue(CastConnectionState.DISCONNECTED);
                }
            };
            // Each router change republishes the router's full current route list instead of
            // applying only the change.
            routeCallback = new MediaRouter.Callback() {
                public void onProviderChanged(MediaRouter mediaRouter, MediaRouter.ProviderInfo providerInfo) {
                    routeList.setValue(mediaRouter.getRoutes());
                }

                public void onProviderRemoved(MediaRouter mediaRouter, MediaRouter.ProviderInfo providerInfo) {
                    routeList.setValue(mediaRouter.getRoutes());
                }

                public void onProviderAdded(MediaRouter mediaRouter, MediaRouter.ProviderInfo providerInfo) {
                    routeList.setValue(mediaRouter.getRoutes());
                }

                public void onRouteAdded(MediaRouter mediaRouter, MediaRouter.RouteInfo routeInfo) {
                    routeList.setValue(mediaRouter.getRoutes());
                }

                public void onRouteChanged(MediaRouter mediaRouter, MediaRouter.RouteInfo routeInfo) {
                    routeList.setValue(mediaRouter.getRoutes());
                }

                public void onRouteSelected(MediaRouter mediaRouter, MediaRouter.RouteInfo routeInfo) {
                    routeList.setValue(mediaRouter.getRoutes());
                }

                public void onRoutePresentationDisplayChanged(MediaRouter mediaRouter, MediaRouter.RouteInfo routeInfo) {
                    routeList.setValue(mediaRouter.getRoutes());
                }

                public void onRouteRemoved(MediaRouter mediaRouter, MediaRouter.RouteInfo routeInfo) {
                    routeList.setValue(mediaRouter.getRoutes());
                }
            };
            // Limits discovery to routes that offer the remote playback control category.
            routeSelector = new MediaRouteSelector.Builder().addControlCategory("android.media.intent.category.REMOTE_PLAYBACK").build();
        }
        // available and connectionState get no initial value, so they read null until a
        // suppression or session event, or the replay below, sets them.
        available = new MutableValue<>();
        routeList = new MutableValue<>();
        deviceName = new MutableValue<>();
        connectionState = new MutableValue<>();
        routeList.setValue(null);
        deviceName.setValue(null);
        // Without a router or a session manager the session listener is never registered, and
        // setControlsVisible keeps the controls hidden.
        if (mediaRouter != null && sessionManager != null) {
            if (!chromecast.available) {
                chromecast.available = Classes.isPresent(chromecast.className);
            }
            if (chromecast.available) {
                sessionManager.addSessionManagerListener(sessionListener, CastSession.class);
                CastSession currentCastSession = sessionManager.getCurrentCastSession();
                // A session that is already connected is replayed through onSessionStarted, so the
                // state and device name match it from the start.
                if (currentCastSession != null && currentCastSession.isConnected()) {
                    sessionListener.onSessionStarted(currentCastSession, currentCastSession.getSessionId());
                }
            }
        }
    }

    @Override
    public void detach() {
        super.detach();
        playerEvents.removeListener(PlaybackEvent.IDLE, this);
        playerEvents.removeListener(PlaybackEvent.PLAY, this);
    }

    @Override
    public void setControlsVisible(Boolean bool) {
        if (mediaRouter != null && sessionManager != null) {
            // A null argument means hide.
            if (bool == null) {
                bool = false;
            }
            if (bool) {
                MediaRouter mediaRouter2 = mediaRouter;
                if (mediaRouter2 != null && sessionManager != null) {
                    // Discovery callbacks run only while the controls are visible; the hide path
                    // below removes them.
                    mediaRouter2.addCallback(routeSelector, routeCallback, 1);
                }
            } else {
                mediaRouter.removeCallback(routeCallback);
            }
            super.setControlsVisible(bool);
            ControlViewUtils.setVisible(controlViews, bool.booleanValue());
            Boolean bool2 = bool;
            CastConnectionState value = connectionState.getValue();
            // Example: shown while PLAYING and not CONNECTED, the player is paused and PLAYING is
            // remembered, so a later hide calls play. Shown while CONNECTED, PLAYING is still
            // remembered but the player is not paused, and hiding still calls play.
            if (bool2) {
                playbackState = playbackSource.getState();
                if (playbackSource.getState() == PlayerState.PLAYING && value != CastConnectionState.CONNECTED) {
                    player.pause();
                }
            }
            if (!bool2 && playbackState == PlayerState.PLAYING) {
                // Cleared first, so a second hide does not call play again.
                playbackState = null;
                player.play();
            }
            controlsView.setVisible(bool.booleanValue());
            return;
        }
        // Without cast support the controls are forced hidden, whatever was requested.
        super.setControlsVisible(false);
        ControlViewUtils.setVisible(controlViews, false);
        controlsView.setVisible(false);
    }

    public void selectRoute(MediaRouter.RouteInfo routeInfo) {
        if (mediaRouter != null && sessionManager != null) {
            // Records whether the state captured at the last show was PLAYING. It is false if that
            // capture was cleared or never taken.
            castState.enabled = playbackState == PlayerState.PLAYING;
            mediaRouter.selectRoute(routeInfo);
            // Hiding afterwards resumes local playback when the captured state was PLAYING.
            setControlsVisible(false);
        }
    }

    public void disconnect() {
        if (mediaRouter != null && sessionManager != null) {
            mediaRouter.unselect(1);
            // Leaves the state DISCONNECTED and the device name null, whatever the previous state
            // was.
            connectionState.setValue(CastConnectionState.DISCONNECTED);
            deviceName.setValue(null);
            setControlsVisible(false);
        }
    }

    public LiveData<List<MediaRouter.RouteInfo>> getRouteList() {
        return routeList;
    }

    public LiveData<CastConnectionState> getConnectionState() {
        return connectionState;
    }

    public LiveData<String> getDeviceName() {
        return deviceName;
    }

    public LiveData<Boolean> getAvailable() {
        return available;
    }

    @Override
    public void release() {
        super.release();
        playbackSource = null;
        playerEvents = null;
        controlsView = null;
        // This empties the same list object the constructor received, not a copy.
        controlViews.clear();
        controlViews = null;
        MediaRouter mediaRouter2 = mediaRouter;
        // The callbacks are unregistered while the references still exist, and the fields are
        // cleared after that.
        if (mediaRouter2 != null && sessionManager != null) {
            mediaRouter2.removeCallback(routeCallback);
            sessionManager.removeSessionManagerListener(sessionListener, CastSession.class);
        }
        mediaRouter = null;
        sessionManager = null;
        routeSelector = null;
        routeCallback = null;
        sessionListener = null;
    }

    @Override
    public void attach(PlayerConfig playerConfig) {
        // A re-attach runs this class's detach through the base attach first, so the IDLE and PLAY
        // registrations are not added twice.
        super.attach(playerConfig);
        playerEvents.addListener(PlaybackEvent.IDLE, this);
        playerEvents.addListener(PlaybackEvent.PLAY, this);
    }
}
