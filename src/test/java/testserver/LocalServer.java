/*
 * Tests construct it, which starts the server at once, then put any extra bodies, build addresses
 * with url and call stop in a finally block. The handler runs on the server's own thread while the
 * test reads requests and fills bodies from its thread, hence the concurrent collections. waitFor
 * lets Robolectric's main looper run queued work while a test polls.
 */
package testserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Serves the test resources (and bodies put in {@link #bodies}) from 127.0.0.1, keeping each
 * requested URI; a missing path answers 404.
 */
public final class LocalServer {
    public final HttpServer server;
    /**
     * Holds the full URI, query included, while the body lookups use the path alone.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final Map<String, byte[]> bodies = new ConcurrentHashMap<>();

    public LocalServer() throws IOException {
        // Port 0 lets the system pick a free port, and url reads the chosen one back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestURI().toString());
            byte[] body = bodies.get(path);
            if (body == null) {
                // A leading slash makes the lookup start at the classpath root, and a missing
                // resource gives null.
                body = read(LocalServer.class.getResourceAsStream(path));
            }
            int status = body == null ? 404 : 200;
            if (body == null) {
                body = "not found".getBytes(StandardCharsets.UTF_8);
            }
            // Headers must go out before the body, and the length is fixed from body.length.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the main looper until the condition holds (the answers of Volley arrive there). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; on timeout it returns quietly, leaving
        // the caller's assertions to fail.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n = stream.read(buffer); n != -1; n = stream.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
