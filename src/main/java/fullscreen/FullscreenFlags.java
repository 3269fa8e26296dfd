package fullscreen;

/**
 * Whether the fullscreen change also applies the window's flags.
 */
public final class FullscreenFlags {
    /**
     * False until setEnabled(true) is called.
     */
    public boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
