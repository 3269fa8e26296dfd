package host;

/**
 * Told when the player enters and leaves picture in picture.
 */
public interface PipListener {
    /**
     * Passed to PlayerCommands.requestPictureInPicture along with that request.
     */
    void onEnterPip();

    void onExitPip();
}
