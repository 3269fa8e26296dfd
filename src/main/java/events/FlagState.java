/*
 * Event holding a single final boolean, enabled, readable through isEnabled or the public field.
 */
package events;

import player.VideoPlayer;

public class FlagState extends BaseEvent {

    final public boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public FlagState(VideoPlayer player, boolean enabled) {
        super(player);
        this.enabled = enabled;
    }
}
