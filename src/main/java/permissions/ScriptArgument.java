package permissions;

/**
 * A requirement that a script carries; the script runner checks each against the licence's ad
 * policy before it runs the script.
 */
public interface ScriptArgument {
}
