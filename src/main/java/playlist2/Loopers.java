/*
 * Supplies the main Looper through a replaceable static provider; the default provider returns
 * Looper.getMainLooper().
 */
package playlist2;

import android.os.Looper;

public final class Loopers {

    /**
     * Reassigning this changes which looper Handlers.getMainHandler uses.
     */
    public static LooperProvider provider = new DefaultLooperProvider();

    public interface LooperProvider {
        Looper getLooper();
    }

    public static final class DefaultLooperProvider implements LooperProvider {
        @Override
        public Looper getLooper() {
            return Looper.getMainLooper();
        }
    }

    public static Looper getMainLooper() {
        return provider.getLooper();
    }
}
