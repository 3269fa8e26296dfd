package ads;

import app.player3.PlayerController;

import player.PauseReason;

/**
 * Pauses the player when the host goes to the background, and plays it again when the host comes
 * back to the foreground.
 */
public final class AdsHandler {
    public final PlayerController player;

    public AdsHandler(PlayerController player) {
        this.player = player;
    }

    public void onBackground() {
        player.pauseWithReason(PauseReason.EXTERNAL);
    }

    public void onForeground() {
        // Plays on every return, even if the player was paused before going to the background.
        player.play();
    }
}
