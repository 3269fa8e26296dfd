/*
 * Reports time in milliseconds since the epoch using System.currentTimeMillis, reached through a
 * lazily created shared instance.
 */
package clock;

public class WallClock implements Clock {
    public static WallClock instance;

    @Override
    public long currentTime() {
        return System.currentTimeMillis();
    }

    public static WallClock getInstance() {
        if (instance == null) {
            instance = new WallClock();
        }
        return instance;
    }
}
