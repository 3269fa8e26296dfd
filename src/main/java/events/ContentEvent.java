/*
 * Pairs a string key with a string value and passes both to listeners unchanged, along with the
 * player.
 */
package events;

import player.VideoPlayer;

public class ContentEvent extends BaseEvent{

    public final String key;
    public final String value;

    public ContentEvent(VideoPlayer player, String key, String value) {
        super(player);
        this.key = key;
        this.value = value;
    }
}
