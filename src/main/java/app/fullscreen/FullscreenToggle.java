package app.fullscreen;

/**
 *  Interface to handle fullscreen toggles
 */
public interface FullscreenToggle {
    /**
     * true moves the view into fullscreen, false puts it back where it was.
     */
    void setFullscreen(boolean fullscreen);
}
