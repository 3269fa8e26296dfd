/*
 * Receives feed results from RelatedFeedLoader, first metadata, then parsed items.
 */
package app.related;

import java.util.List;

import org.json.JSONObject;

import playlist.PlaylistItem;

public interface RelatedListener {
    void onItemsLoaded(List<PlaylistItem> items);
    void onFeedDataLoaded(JSONObject feed);
}
