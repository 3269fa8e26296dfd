/*
 * Wraps one boolean, exposed both as the enabled field and through isEnabled, for the given
 * player.
 */
package events;

import player.VideoPlayer;

/**
 * Just a boolean flag
 */
public class FlagEvent extends BaseEvent{
    public final boolean enabled;

    public FlagEvent(VideoPlayer player, boolean enabled) {
        super(player);
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
