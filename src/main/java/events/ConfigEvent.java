package events;

import ui.visibility.PlayerConfig;
import player.PlayerState;
import player.VideoPlayer;

/**
 * Event describing the configuration of a player
 */
public class ConfigEvent extends BaseEvent{

    public final PlayerConfig config;
    /**
     * The state the player left, for an idle event; null for a config event.
     */
    public final PlayerState oldState;

    /**
     * The config reference is held as passed and may be null.
     */
    public ConfigEvent(VideoPlayer player, PlayerConfig config) {
        super(player);
        this.config = config;
        this.oldState = null;
    }

    public ConfigEvent(VideoPlayer player, PlayerState oldState) {
        super(player);
        this.config = null;
        this.oldState = oldState;
    }
}
