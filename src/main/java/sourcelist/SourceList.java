/*
 * Holds a mutable list of playlist items; the given list is stored as is, not copied.
 */
package sourcelist;

import java.util.List;

import playlist.PlaylistItem;

public final class SourceList {

    public List<PlaylistItem> sources;

    public SourceList(List<PlaylistItem> sources) {
        this.sources = sources;
    }
}
