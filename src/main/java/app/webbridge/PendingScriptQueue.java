/*
 * Holds scripts deferred until the runner is ready, plus one latest script kept while no ad policy
 * exists.
 */
package app.webbridge;

import java.util.ArrayList;
import java.util.List;

public final class PendingScriptQueue {

    public final ScriptRunner runner;
    public final List<PendingScript> queue = new ArrayList<>();
    public PendingScript pending;

    public PendingScriptQueue(ScriptRunner runner) {
        this.runner = runner;
    }
}
