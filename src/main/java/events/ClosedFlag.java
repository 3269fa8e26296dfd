/*
 * Event holding one final boolean, enabled, readable through isEnabled or the field.
 */
package events;

import player.VideoPlayer;

public class ClosedFlag extends BaseEvent {

    final public boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public ClosedFlag(VideoPlayer player, boolean enabled) {
        super(player);
        this.enabled = enabled;
    }
}
