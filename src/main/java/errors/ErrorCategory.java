package errors;

/**
 * The category of a player error; its name is what the page receives with the error code.
 */
public enum ErrorCategory {
    /**
     * Constant names go to the page as they are; renaming one changes what it receives.
     */
    technicalError,
    cantPlayVideo,
    protectedContent,
    liveStreamDown,
    badConnection
}
