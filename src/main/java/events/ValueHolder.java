/*
 * Event carrying one String; the text argument is stored as value.
 */
package events;

import player.VideoPlayer;

public class ValueHolder extends BaseEvent {

    public final String value;

    public ValueHolder(VideoPlayer player, String text) {
        super(player);
        this.value = text;
    }
}
