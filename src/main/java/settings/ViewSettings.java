package settings;

import fullscreen.FullscreenFlags;

/**
 * The view's settings; the fullscreen flags are optional.
 */
public final class ViewSettings {
    /**
     * May be null, which means no fullscreen flags were given.
     */
    public FullscreenFlags fullscreenFlags;
}
