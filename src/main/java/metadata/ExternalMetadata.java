package metadata;

import events.PlaylistItemEvent;

/**
 * The listener that the public player keeps in its metadata store for this kind of metadata.
 */
public interface ExternalMetadata {
    /** A cue point of the item's external metadata that playback reached. */
    void onPlaylistItem(PlaylistItemEvent event);
}
