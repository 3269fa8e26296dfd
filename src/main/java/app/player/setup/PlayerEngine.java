package app.player.setup;

import android.content.Context;

import lifecycle.LifecycleDestroyListener;
import lifecycle.LifecycleStartListener;

import x4.o_2;
import x4.u_2;

import y4.n_2;
import y4.p_2;

public final class PlayerEngine implements
        LifecycleStartListener,
        LifecycleDestroyListener {

    public static o_2 engine;

    /**
     * Creates the shared engine on the first call only; later calls return it and ignore the
     * context.
     */
    public static o_2 getEngine(Context context) {
        if (engine == null) {
            engine = p_2.a(context);
        }
        return engine;
    }

    @Override
    public final void start() {
        // Uses the static engine, so getEngine must have run first.
        engine.h();
    }

    @Override
    public final void stop() {
        engine.i();
    }

    /**
     * Results and errors go to the two no-op handlers below.
     */
    public static n_2 createRequest(String url) {
        n_2 request = new n_2(
                0,
                url,
                PlayerEngine::ignoreError,
                result -> ignoreResult(result)
        );
        request.U(false);
        return request;
    }

    public static void ignoreError(String ignored) {}
    public static void ignoreResult(u_2 ignored) {}
}
