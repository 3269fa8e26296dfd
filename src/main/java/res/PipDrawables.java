package res;

import ch.weltwoche.app.R;

/**
 * The picture in picture action icons: the state action shows pause while playing and play while
 * paused; the side actions go to the previous and the next item.
 */
public final class PipDrawables {
    /**
     * Named by the state, not by the action: while playing the icon is pause, because the action
     * pauses.
     */
    public static final int playingStateIcon = R.drawable.ic_pip_pause;
    public static final int pausedStateIcon = R.drawable.ic_pip_play;
    public static final int leftActionIcon = android.R.drawable.ic_media_previous;
    public static final int rightActionIcon = android.R.drawable.ic_media_next;
}
