package events;

import player.VideoPlayer;

/**
 * Whether playback is active (playing or about to) after a change of the player's state.
 */
public class PlaybackStateEvent extends BaseEvent {
    public final boolean active;

    /**
     * Fixed at construction; a new state needs a new event.
     */
    public PlaybackStateEvent(VideoPlayer player, boolean active) {
        super(player);
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
