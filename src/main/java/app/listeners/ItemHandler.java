/*
 * Handles a PlaylistItem and its int index, passed with an empty Sender marker; this interface
 * does not extend Trackable.
 */
package app.listeners;

import playlist.PlaylistItem;

public interface ItemHandler {

    interface Sender {

    }

    void handle(Sender sender, PlaylistItem item, int index);

}
