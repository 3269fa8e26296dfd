package eventdispatch;

/**
 * The registry under the name its callers give it; see EventSource.
 */
public interface EventFilter extends EventSource {
}
