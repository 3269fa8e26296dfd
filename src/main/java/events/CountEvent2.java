/*
 * Event carrying a single int, count, stored unchecked and exposed through getCount.
 */
package events;

import player.VideoPlayer;

public class CountEvent2 extends BaseEvent {

    public final int count;

    public int getCount() {
        return count;
    }

    public CountEvent2(VideoPlayer player, int count) {
        super(player);
        this.count = count;
    }
}
