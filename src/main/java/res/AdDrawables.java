package res;

import ch.weltwoche.app.R;

/**
 * The picture in picture state icon during an ad, which has no action.
 */
public final class AdDrawables {
    /**
     * This is an app drawable, unlike the platform icons used for the side actions.
     */
    public static final int adStateIcon = R.drawable.ic_pip_replay;
}
