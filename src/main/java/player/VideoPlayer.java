package player;

/**
 * The player that every event carries as its context.
 */
public interface VideoPlayer {

    /**
     * A part that is handed the player once it exists.
     */
    interface PlayerAware {
        /**
         * Called once the player exists; until then the part has no player.
         */
        void setPlayer(VideoPlayer player);
    }
}
