/*
 * Process-wide singleton that runs an ads-enabled check once and shares the result. getInstance
 * creates it on the first call, with a fresh cache and the given key. Later calls return that same
 * instance and ignore their arguments until a lifecycle destroy clears the static field.
 * addListener moves the loader from UNSTARTED to PENDING and starts the check, which gets this
 * loader as its listener. setEnabled stores the result and marks it COMPLETE. All listener
 * notifications are posted to the handler.
 */
package ads2;

import android.os.Handler;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import adconfig.ConfigSource;
import adconfig.EntitlementsConfig;

import lifecycle.LifecycleDestroyListener;
import lifecycle.LifecycleEvent;

public final class ResourceLoader implements AdEnablementListener, LifecycleDestroyListener {
    public static ResourceLoader instance;
    public final ConfigSource source;
    public final String cacheKey;
    public final EntitlementsConfig cache;
    /**
     * Copy-on-write, so setEnabled iterates over a snapshot even if listeners are added meanwhile,
     * and an added duplicate is ignored.
     */
    public final Set<AdEnablementListener> listeners = new CopyOnWriteArraySet<>();
    public LoadState loadState = LoadState.UNSTARTED;
    public boolean loaded = false;
    public final Handler handler;

    public static ResourceLoader getInstance(LifecycleEventDispatcher eventDispatcher, Handler handler, ConfigSource source, String cacheKey) {
        if (instance == null) {
            EntitlementsConfig cache = new EntitlementsConfig();
            instance = new ResourceLoader(eventDispatcher, handler, cache, source, cacheKey);
        }
        return instance;
    }

    public ResourceLoader(LifecycleEventDispatcher eventDispatcher, Handler handler, EntitlementsConfig cache, ConfigSource source, String cacheKey) {
        this.handler = handler;
        this.cache = cache;
        this.source = source;
        this.cacheKey = cacheKey;
        eventDispatcher.addObserver(LifecycleEvent.ON_DESTROY, this);
    }

    private void notifyListener(AdEnablementListener listener) {
        listener.setEnabled(loaded);
    }

    private void notifyListenerComplete(AdEnablementListener listener) {
        listener.setEnabled(loaded);
    }

    /**
     * Stores the result of the ads check and notifies every registered listener on the handler.
     *
     * @param enabled - result of request to check if ads are enabled.
     */
    @Override
    public final void setEnabled(boolean enabled) {
        loaded = enabled;
        loadState = LoadState.COMPLETE;
        // Listeners stay in the set after they are notified, so a second setEnabled call would
        // notify them again.
        for (AdEnablementListener listener : listeners) {
            handler.post(() -> notifyListener(listener));
        }
    }

    /**
     * Registers a listener for the ads check, starting the check on first use.
     */
    public final void addListener(AdEnablementListener listener) {
        switch (loadState) {
            case UNSTARTED: // Nothing calculated yet
                loadState = LoadState.PENDING;
                listeners.add(listener);
                // Only the first listener starts the task, and any listener that arrives while the
                // state is PENDING just joins the set.
                new CanPlayAdsTask(cache, this, cacheKey).execute();
                break;
            case PENDING: // Waiting on a response
                listeners.add(listener);
                break;
            case COMPLETE: // Response already received
                // After completion the listener is answered with the stored result and is not
                // added to the set.
                handler.post(() -> notifyListenerComplete(listener));
                break;
        }
    }

    @Override
    public final void onDestroyed() {
        // Clears only the static reference, so the next getInstance builds a new loader, and the
        // check starts again.
        instance = null;
    }

    public enum LoadState {
        UNSTARTED, PENDING, COMPLETE
    }
}
