package playback.exo;

/**
 * Shows and hides the loading indicator.
 */
public interface MediaStateListener {
    /**
     * These come as a pair: whatever showLoading puts up, hideLoading takes down.
     */
    void showLoading();

    void hideLoading();
}
