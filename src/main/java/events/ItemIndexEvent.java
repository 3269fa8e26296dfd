/*
 * Carries an item index as an int, readable through the field or through getIndex.
 */
package events;

import player.VideoPlayer;

public class ItemIndexEvent extends BaseEvent {

    public final int index;

    public ItemIndexEvent(VideoPlayer player, int index) {
        super(player);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
