package app.time;

/**
 * Holds a globally shared instance.
 */
public abstract class Clock {
    /**
     * Null until assigned elsewhere; this class never sets it.
     */
    public static Clock instance;
}
