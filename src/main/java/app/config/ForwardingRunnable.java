/*
 * Adapts a PendingTask to Runnable: run passes the stored task to the static PendingTask.execute.
 */
package app.config;

public final class ForwardingRunnable implements Runnable {
	public final PendingTask task;

	public ForwardingRunnable(PendingTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		PendingTask.execute(task);
	}
}
