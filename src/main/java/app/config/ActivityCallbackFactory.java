package app.config;

/** The tracker that makes the {@link ActivityLifecycleListener}s of its activities' events. */
public final class ActivityCallbackFactory {}
