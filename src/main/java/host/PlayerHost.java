package host;

/**
 * The texts of the controls (labels and formats) that the player's host provides.
 */
public interface PlayerHost {
    /**
     * Implemented by the host; every getter returns a text for the controls.
     */
    String getDefaultLabel();

    String getNextUpTitle();

    /** Takes one integer argument, the seconds left. */
    String getCountdownFormat();

    String getDefaultSkipFormat();

    String getPodCountFormat();

    String getDefaultDurationFormat();

    String getDefaultDescription();

    String getDefaultRemainingFormat();

    String getDefaultCountdownText();
}
