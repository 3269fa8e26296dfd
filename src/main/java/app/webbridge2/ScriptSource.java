package app.webbridge2;

/**
 * Source for the given script.
 */
public interface ScriptSource {

    /**
     * Builds the script.
     *
     * @return the script.
     */
    String buildScript();
}
