/*
 * Four plain constants with no fields; SourceStateChange carries one of them as its state.
 */
package events;

public enum PlaybackState {

    LOADING, COMPLETE, STALLED,
    ERROR
}
