package lifecycle;

/**
 * Told when the host pauses its content.
 */
public interface ContentPauseListener {
    /**
     * The single callback for a content pause; it takes no arguments.
     */
    void onDetach();
}
