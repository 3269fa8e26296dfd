package listeners;

/**
 * Hears the public player become ready and the host pause and resume.
 */
public interface PlayerListener {
    /**
     * Pause and resume follow the host, not playback commands.
     */
    void onPlayerReady();

    void onPlayerPause();

    void onPlayerResume();
}
