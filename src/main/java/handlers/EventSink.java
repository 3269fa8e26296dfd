package handlers;

/**
 * Takes the track lists that the track handler finds in the media's metadata.
 */
public interface EventSink {
    /**
     * Typed as Object, so receivers must check the event's class first.
     */
    void dispatch(Object event);
}
