/*
 * Sets the subtitle track on the current player and may repeat the choice on the cast controller.
 */
package app.player3;

import progress.ContentProgressSource;

// Sets subtitle tracks
public final class SubtitlesTrackController {
    public final ContentProgressSource playerHolder;
    public final com.jwplayer.a.g_2 castController;

    public SubtitlesTrackController(
            ContentProgressSource playerHolder,
            com.jwplayer.a.g_2 castController) {
        this.playerHolder = playerHolder;
        this.castController = castController;
    }

    // Select subtitle track
    public void selectSubtitlesTrack(int trackIndex) {
        // The local player is always updated first; the index goes to castController.a only when
        // castController is set and its a() check returns true.
        playerHolder.getPlayer().setSubtitlesTrack(trackIndex);

        boolean isCasting = castController != null && castController.a();
        if (isCasting) {
            castController.a.a(trackIndex);
        }
    }
}
