/*
 * Opens an HttpURLConnection for a URL and lets any failure, including a checked IOException,
 * escape unwrapped through the generic rethrow.
 */
package network;

import java.net.HttpURLConnection;
import java.net.URL;

public class DefaultHttpConnectionFactory implements HttpConnectionFactory {
    @Override
    public HttpURLConnection openConnection(URL url) {
        try {
            return (HttpURLConnection) url.openConnection();
        } catch (Throwable thr) {
            throw rethrow(thr);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast makes the compiler treat the throwable as unchecked; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
