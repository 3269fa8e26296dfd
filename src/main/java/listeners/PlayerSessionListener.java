package listeners;

import playback.exo.PlayerControl;

/**
 * Told of each player that the player factory creates.
 */
public interface PlayerSessionListener {
    /**
     * Called for each player the factory creates, with that player's control.
     */
    void onPlayerSession(PlayerControl player);
}
