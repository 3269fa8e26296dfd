/*
 * Builds Handlers for the main looper through a replaceable static factory. The looper itself
 * comes from Loopers, so both the handler and the looper can be swapped.
 */
package playlist2;

import android.os.Handler;
import android.os.Looper;

/**
 * Manages handling of the main thread's Looper.
 */
public final class Handlers {

    public static HandlerFactory factory = new DefaultHandlerFactory();

    public interface HandlerFactory {
        Handler createHandler(Looper looper);
    }

    public static final class DefaultHandlerFactory implements HandlerFactory {
        @Override
        public Handler createHandler(Looper looper) {
            return new Handler(looper);
        }
    }

    /**
     * Creates a new Handler on every call rather than caching one.
     */
    public static Handler getMainHandler() {
        return factory.createHandler(Loopers.getMainLooper());
    }
}
