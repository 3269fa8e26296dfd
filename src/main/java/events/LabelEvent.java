/*
 * Immutable event bundling a message, an Exception cause and an int code. The text argument is
 * stored as message, and cause has no getter.
 */
package events;

import player.VideoPlayer;

public class LabelEvent extends BaseEvent {

    public final String message;
    public final Exception cause;
    public final int code;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public LabelEvent(VideoPlayer player, String text, Exception cause, int code) {
        super(player);
        this.message = text;
        this.cause = cause;
        this.code = code;
    }
}
