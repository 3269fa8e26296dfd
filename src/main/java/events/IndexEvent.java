/*
 * Carries one integer index for the player; there is no range check, so any int is accepted.
 */
package events;

import player.VideoPlayer;

/**
 * Event with an index
 */
public class IndexEvent extends BaseEvent{

    public final int index;

    public IndexEvent(VideoPlayer player, int index) {
        super(player);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
