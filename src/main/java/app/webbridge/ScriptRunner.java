/*
 * Base for runners that run a script, optionally deferring it until ready.
 */
package app.webbridge;

import permissions.ScriptArgument;

public abstract class ScriptRunner {

	public abstract void runScript(String script, boolean urgent, boolean queueUntilReady, ScriptArgument... requirements);
}
