package eventdispatch;

import events.BaseEvent;

/**
 * The registry under the name its callers give it; see EventSource. Its callers also dispatch to it.
 */
public interface CaptionProvider extends EventSource {
    /**
     * The same method as EventSource.dispatch; implementations post to their handler.
     */
    void dispatch(Enum type, BaseEvent event);
}
