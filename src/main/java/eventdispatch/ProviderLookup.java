package eventdispatch;

/**
 * A registry typed by the event kinds its callers use; see EventSource.
 */
public interface ProviderLookup<E extends Enum<E>> extends EventSource {
}
