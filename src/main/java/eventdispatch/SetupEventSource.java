package eventdispatch;

/**
 * The registry under the name its callers give it; see EventSource.
 */
public interface SetupEventSource extends EventSource {
}
