/*
 * Carries one visibility flag for the player, exposed as the visible field and through isVisible.
 */
package events;

import player.VideoPlayer;

/**
 * Toggle event including a boolean flag
 */
public class ToggleEvent extends BaseEvent {
    public final boolean visible;

    public ToggleEvent(VideoPlayer player, boolean visible) {
        super(player);
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
