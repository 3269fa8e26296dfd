package tools;

import android.util.Log;

/**
 * Notes each media URL whose transfer starts.
 */
public final class UrlTracker {
    public static void track(String url) {
        // This only writes a debug log line, under the tag UrlTracker.
        Log.d("UrlTracker", url);
    }
}
