package net.lorralin;

import java.util.HashMap;
import java.util.Map;

/**
 * The values of a SETTINGS frame, keyed by setting id.
 */
public final class Settings {
    /**
     * A plain HashMap, unsynchronized; a repeated id keeps the last value put.
     */
    public final Map<Integer, Integer> values = new HashMap<>();
}
