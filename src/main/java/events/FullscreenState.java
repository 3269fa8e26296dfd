/*
 * Immutable event carrying fullscreen and muted flags and a label string.
 */
package events;

import player.VideoPlayer;

public class FullscreenState extends BaseEvent {

    public final boolean fullscreen;
    public final boolean muted;
    public final String label;

    /**
     * muted comes first here, before fullscreen; both are booleans, so a swap compiles.
     */
    public FullscreenState(VideoPlayer player, boolean muted, boolean fullscreen, String label) {
        super(player);
        this.fullscreen = fullscreen;
        this.muted = muted;
        this.label = label;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }
}
