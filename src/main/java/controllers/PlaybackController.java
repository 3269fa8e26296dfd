package controllers;

/**
 * The playback commands that the public player forwards.
 */
public interface PlaybackController {
    void play();

    void pause();

    void stop();

    /**
     * Takes a double, so fractional positions pass through unrounded.
     */
    void seek(double position);

    void setVolume(float volume);
}
