/*
 * Holds one process-wide Volley request queue, created lazily by getEngine, and starts or stops it
 * on lifecycle start and destroy events. getEngine must have run before start or onDestroyed,
 * since those use the static field directly. createRequest builds fire-and-forget GET requests
 * whose responses and errors are discarded.
 */
package app.player.setup;

import android.content.Context;

import lifecycle.LifecycleDestroyListener;
import lifecycle.LifecycleStartListener;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public final class PlayerEngine implements
        LifecycleStartListener,
        LifecycleDestroyListener {

    public static RequestQueue engine;

    public static RequestQueue getEngine(Context context) {
        if (engine == null) {
            engine = Volley.newRequestQueue(context);
        }
        return engine;
    }

    @Override
    public final void start() {
        engine.start();
    }

    @Override
    public final void onDestroyed() {
        engine.stop();
    }

    /**
     * The request is only built, not queued, so the caller must add it to a queue; with caching
     * off, Volley does not serve it from or store it in its cache.
     */
    public static StringRequest createRequest(String url) {
        StringRequest request = new StringRequest(
                Request.Method.GET,
                url,
                PlayerEngine::ignoreResult,
                error -> ignoreError(error)
        );
        request.setShouldCache(false);
        return request;
    }

    public static void ignoreResult(String ignored) {}
    public static void ignoreError(VolleyError ignored) {}
}
