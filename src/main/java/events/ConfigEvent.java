package events;

import player.PlayerConfig;
import player.VideoPlayer;

/**
 * Event describing the configuration of a player
 */
public class ConfigEvent extends BaseEvent{

    public final PlayerConfig config;

    /**
     * The config reference is held as passed and may be null.
     */
    public ConfigEvent(VideoPlayer player, PlayerConfig config) {
        super(player);
        this.config = config;
    }
}
