package listeners;

import player.PauseReason;

/**
 * Told when an ad click-through pauses the player (CLICK_THROUGH), or that it no longer does (null).
 */
public interface ClickThroughListener {
    /**
     * Null means click-through no longer pauses the player.
     */
    void setClickThroughMode(PauseReason mode);
}
