package adconfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The answers of the ads check, by the key it was made for.
 */
public final class EntitlementsConfig {
    /**
     * A ConcurrentHashMap: it can be read across threads, but a null key or answer throws.
     */
    public final Map<String, Boolean> answers = new ConcurrentHashMap<>();
}
