/*
 * Delayed task that marks its tracker as started and runs the tracker's onViewable callback, at
 * most once until started is cleared.
 */
package app.caltelio;

public final class Deferred implements Runnable {
    public final CalteLioTracker tracker;

    public Deferred(CalteLioTracker tracker) {
        this.tracker = tracker;
    }

    public final void run() {
        if (this.tracker.started) {
            return;
        }
        this.tracker.started = true;
        if (this.tracker.onViewable != null) {
            this.tracker.onViewable.run();
        }
    }
}
