package app.time.impl;

/**
 * Time source backed by the system wall clock.
 */
public class SystemClock2 implements TimeSource {
    @Override
    public long now() {
        // Milliseconds since the Unix epoch, which can jump whenever the device clock is changed.
        return System.currentTimeMillis();
    }
}
