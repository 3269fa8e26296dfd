/*
 * Pairs a playlist item with a display label; both fields stay mutable.
 */
package sourcelist;

import playlist.PlaylistItem;

public final class SourceEntry {

    public PlaylistItem source;
    public String label;

    public SourceEntry(PlaylistItem source, String label) {
        this.source = source;
        this.label = label;
    }
}
