/*
 * Reports a single integer count for the given player; the field and getCount return the same
 * value.
 */
package events;

import player.VideoPlayer;

/**
 * event containing a simple count number
 */
public class CountEvent extends BaseEvent {
    public final int count;

    public CountEvent(VideoPlayer player, int count) {
        super(player);
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
