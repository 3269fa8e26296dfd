/*
 * Polls every 500 ms whether enough of the player view is on screen. It reports the result to
 * registered VisibilityListeners and to the JavaScript player as a viewable event. Length and
 * StyledSourcePair events re-send the last known state. Polling stops on pause and destroy and
 * restarts on resume. Destroy also unregisters the two player event listeners.
 */
package playback.exo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import app.event.AdEvent2;
import app.event.SetupEvent;
import app.listeners.LengthListener;
import app.listeners.StyledSourcePairListener;
import app.webbridge.BridgeHolder;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.view.JWPlayerView;

import eventdispatch.EventFilter;
import eventdispatch.PlayerEvents;

import events.Length;
import events.StyledSourcePair;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import lifecycle.ContentPauseListener;
import lifecycle.LifecycleAware;
import lifecycle.LifecycleDestroyListener;
import lifecycle.LifecycleEvent;
import lifecycle.PlaybackLifecycle;

public final class ViewabilityTracker implements PlaybackLifecycle, LifecycleAware,
        StyledSourcePairListener, LengthListener {
    public final EventFilter eventFilter;
    public final BridgeHolder jsBridge;
    public final PlayerEvents playerEvents;
    public JWPlayerView playerView;
    /**
     * Null until the first poll. Afterwards it holds the state found by the most recent poll.
     */
    public Boolean viewable = null;
    /**
     * Runs the polling runnables. Calling removeCallbacksAndMessages(null) on it cancels every
     * pending poll.
     */
    public Handler presetViewabilityTimer;
    /**
     * A copy-on-write set, so listeners can be added or removed while notifyViewable iterates. The
     * same listener added twice is kept once.
     */
    public final Set<VisibilityListener> visibilityListeners = new CopyOnWriteArraySet<>();

    public ViewabilityTracker(LifecycleEventDispatcher lifecycleEventDispatcher,
                              JWPlayerView jwPlayerView,
                              BridgeHolder bridgeHolder,
                              PlayerEvents playerEvents,
                              EventFilter eventFilter) {
        this.viewable = null;
        this.presetViewabilityTimer = null;
        this.playerView = jwPlayerView;
        this.jsBridge = bridgeHolder;
        this.playerEvents = playerEvents;
        this.eventFilter = eventFilter;
        // The no-argument Handler binds to the constructing thread's Looper, so polls run on that
        // thread.
        presetViewabilityTimer = new Handler();
        Runnable viewableTimer = new Runnable() {
            @Override
            public void run() {
                updateViewable();
                // Reposts itself, so polling continues until the handler's callbacks are removed.
                presetViewabilityTimer.postDelayed(this, 500);
            }
        };
        // Add lifecycle observers
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_RESUME, this);
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_PAUSE, this);
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_DESTROY, this);

        // Add player event listeners
        eventFilter.addListener(AdEvent2.AD_PLAY, this);
        playerEvents.addListener(SetupEvent.READY, this);

        // Start viewability timer
        presetViewabilityTimer.postDelayed(viewableTimer, 500);
    }


    // The player counts as viewable when at least 49% of its area lies on the screen
    private void updateViewable() {
        View view = playerView;
        Context context = view.getContext();
        boolean visible = false;
        // Only views in an Activity context are measured. Any other view counts as not visible.
        if (view.isShown() && (context instanceof Activity)) {
            WindowManager wm = ((Activity) context).getWindowManager();
            if (wm != null) {
                Display screen = wm.getDefaultDisplay();
                Point size = new Point();
                screen.getSize(size);
                int width = size.x;
                int height = size.y;
                // Screen rectangle from the default display size. intersect clips visibleRect to
                // it in place and returns false when they do not overlap.
                Rect bounds = new Rect(0, 0, width, height);
                Rect visibleRect = new Rect();
                Point offset = new Point();
                view.getGlobalVisibleRect(visibleRect, offset);
                if (visibleRect.intersect(bounds)) {
                    // Example: a 1000x500 view needs 245000 px² on screen. If only 1000x240
                    // remains after clipping, 240000 falls short and visible stays false.
                    float intersectArea = (visibleRect.bottom - visibleRect.top) * (visibleRect.right - visibleRect.left);
                    float minimumThreshold = view.getWidth() * view.getHeight() * 0.49f;
                    visible = intersectArea >= minimumThreshold;
                }
            }
        }
        // The first poll notifies whatever the result. Later polls notify only when the state
        // flips.
        if (this.viewable == null) {
            notifyViewable(visible);
        } else if (visible != this.viewable) {
            notifyViewable(visible);
        }

        viewable = visible;
    }

    @Override
    public void onStyledSourcePair(StyledSourcePair config) {
        // Re-sends the last polled state. It is skipped before the first poll.
        if (viewable != null) {
            notifyViewable(viewable);
        }
    }

    @Override
    public void onResume() {
        Runnable viewableTimer = new Runnable() {
            @Override
            public void run() {
                updateViewable();
                presetViewabilityTimer.postDelayed(this, 500);
            }
        };
        // Starts a new self-reposting poll chain, with its first poll 500 ms later.
        presetViewabilityTimer.postDelayed(viewableTimer, 500);
    }

    @Override
    public void onPause() {
        // Cancels all pending polls, so no viewability is reported while paused.
        presetViewabilityTimer.removeCallbacksAndMessages(null);
    }

    public void notifyViewable(boolean visible) {
        // Notify any registered listeners
        for (VisibilityListener listener : visibilityListeners) {
            listener.onVisibilityChanged(visible);
        }

        // Also notify the JavaScript player instance
        String payload = "{ \"viewable\": " + (visible ? 1 : 0) + " }";
        String call = "trigger('viewable', " + payload + ");";
        jsBridge.bridge.runScript("playerInstance.".concat(call), true, true);
    }

    @Override
    public void onDestroy() {
        // Stops polling before unregistering the AD_PLAY and READY listeners added in the
        // constructor.
        presetViewabilityTimer.removeCallbacksAndMessages(null);
        this.eventFilter.removeListener(AdEvent2.AD_PLAY, this);
        this.playerEvents.removeListener(SetupEvent.READY, this);
    }

    @Override
    public void onLength(Length length) {
        if (viewable != null) {
            notifyViewable(viewable);
        }
    }


    /**
     * Receives every state notifyViewable reports, including repeats sent from onLength and
     * onStyledSourcePair.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(boolean visibility);
    }
}
