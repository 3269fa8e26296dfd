/*
 * Holds one script waiting to run, with its urgent flag and the requirements checked before it
 * runs.
 */
package app.webbridge;

import permissions.ScriptArgument;

public final class PendingScript {

	public final String script;
	public final ScriptArgument[] requirements;
	public final boolean urgent;

	public PendingScript(String script, boolean urgent, ScriptArgument... requirements) {
		this.script = script;
		this.requirements = requirements;
		this.urgent = urgent;
	}
}
