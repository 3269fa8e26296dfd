package analytics;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The session's timings: the start time of each named span.
 */
public final class SessionStats {
    public final Timer timer = new Timer();

    public static final class Timer {
        /**
         * A concurrent map, so spans can be started from any thread.
         */
        public final Map<String, Long> starts = new ConcurrentHashMap<>();

        public void start(String name) {
            // elapsedRealtime keeps counting through deep sleep. Starting the same name again
            // overwrites its earlier start.
            starts.put(name, SystemClock.elapsedRealtime());
        }
    }
}
