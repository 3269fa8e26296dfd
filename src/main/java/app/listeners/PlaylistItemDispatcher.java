package app.listeners;

import playlist.PlaylistItem;

/**
 * The app's callback for each playlist item the page is about to play: it receives the item and
 * its index, and answers later through the page's promise.
 */
public interface PlaylistItemDispatcher {
    /**
     * index is the item's place in the playlist; the answer goes through callback.
     */
    void dispatch(Observer callback, PlaylistItem item, int index);

    /**
     * Told of the answer; it has nothing to implement.
     */
    interface Observer {
    }
}
