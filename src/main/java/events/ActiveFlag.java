/*
 * Event carrying one final boolean, enabled, next to the player inherited from BaseEvent.
 */
package events;

import player.VideoPlayer;

public class ActiveFlag extends BaseEvent {

    final public boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public ActiveFlag(VideoPlayer player, boolean enabled) {
        super(player);
        this.enabled = enabled;
    }
}
