package events;

import player.VideoPlayer;

/**
 * Event with an index and some text related to this index
 */
public class TextIndexEvent extends BaseEvent {
    public final String text;
    public final int index;

    /**
     * Both values are stored exactly as passed. Text may be null and index is not range-checked.
     */
    public TextIndexEvent(VideoPlayer player, String text, int index) {
        super(player);
        this.text = text;
        this.index = index;
    }

    /**
     * the index of this event
     * @return
     */
    public int getIndex() {
        return index;
    }

    /**
     * the text of this event
     * @return
     */
    public String getText() {
        return text;
    }
}
