package parsers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The exceptions of errors sent to the page, under the request id that the page sends back with
 * its error event.
 */
public final class RequestErrorRegistry {
    /**
     * A concurrent map, so errors can be stored and looked up from different threads.
     */
    public final Map<Integer, Exception> errors = new ConcurrentHashMap<>();
    public int nextId;
}
