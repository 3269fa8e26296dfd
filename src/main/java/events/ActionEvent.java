package events;

import player.VideoPlayer;

/**
 * An ad action, with no details of its own.
 */
public class ActionEvent extends BaseEvent {
    /**
     * The event adds no fields; only the player is passed up.
     */
    public ActionEvent(VideoPlayer player) {
        super(player);
    }
}
