/*
 * Checks that DefaultHttpConnectionFactory opens a working HttpURLConnection, by serving a fixed
 * body from a local JDK HttpServer.
 */
package network;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Test;

public class DefaultHttpConnectionFactoryTest {

    @Test
    public void opensAConnectionToALocalServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress to build the
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/feed", exchange -> {
            byte[] body = "hello".getBytes(StandardCharsets.UTF_8);
            // The content length is 5, the byte count of hello.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/feed");
            HttpURLConnection connection = new DefaultHttpConnectionFactory().openConnection(url);
            assertEquals(200, connection.getResponseCode());
            assertEquals("hello", new Scanner(connection.getInputStream(), "UTF-8").next());
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
