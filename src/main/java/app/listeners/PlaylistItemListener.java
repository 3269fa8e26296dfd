/*
 * Single callback, onPlaylistItem, taking a PlaylistItemEvent; Trackable is required too.
 */
package app.listeners;

import events.PlaylistItemEvent;
import events.Trackable;

public interface PlaylistItemListener extends Trackable {
    void onPlaylistItem(PlaylistItemEvent evt);
}
