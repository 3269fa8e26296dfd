package events;

import player.VideoPlayer;

/**
 * Just a boolean flag
 */
public class FlagEvent extends BaseEvent{
    public final boolean enabled;

    /**
     * The flag is stored unchanged in enabled.
     */
    public FlagEvent(VideoPlayer player, boolean v) {
        super(player);
        enabled = v;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
