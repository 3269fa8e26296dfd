/*
 * Passes metadata tags to each registered listener, wrapped with the player last given to
 * setPlayer.
 */
package player.analytics;

import app.listeners.MetadataListener;
import events.ItemsHolder;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import metadata.MetadataTag;

import player.VideoPlayer;

public final class MetadataForwarder implements VideoPlayer.PlayerAware {
    public VideoPlayer dataSource;
    /**
     * Copy-on-write, so listeners may be added or removed while a notification iterates.
     */
    public Set<MetadataListener> listeners = new CopyOnWriteArraySet<>();

    public final void notifyMetadata(List<MetadataTag> tags) {
        // One holder serves all listeners; before setPlayer it carries a null player.
        ItemsHolder holder = new ItemsHolder(dataSource, tags);
        for (MetadataListener listener : listeners) {
            listener.onMetadata(holder);
        }
    }

    public final void setPlayer(VideoPlayer player) {
        this.dataSource = player;
    }
}
