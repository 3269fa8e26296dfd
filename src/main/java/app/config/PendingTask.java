package app.config;

/** Work handed on to run later, through a {@link ForwardingRunnable}. */
public abstract class PendingTask {

  public abstract void run();

  public static void execute(PendingTask task) {
    // Runs at once, on the caller's thread.
    task.run();
  }
}
