/*
 * Abstraction for opening an HTTP connection to a given URL.
 */
package network;

import java.net.HttpURLConnection;
import java.net.URL;

public interface HttpConnectionFactory {
    HttpURLConnection openConnection(URL url);
}
