package playback;

/**
 * The playback commands that the picture in picture actions send.
 */
public interface PlaybackControl {
    void play();

    void pause();

    /**
     * previous and next move between items; they do not seek within the current item.
     */
    void previous();

    void next();
}
