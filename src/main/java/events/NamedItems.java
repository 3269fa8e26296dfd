/*
 * Event pairing a name with a list of MediaFile. The mediaFiles argument is stored by reference in
 * items.
 */
package events;

import java.util.List;

import ads.model.MediaFile;
import player.VideoPlayer;

public class NamedItems extends BaseEvent {

    public final String name;
    public final List<MediaFile> items;

    public NamedItems(VideoPlayer player, String name, List<MediaFile> mediaFiles) {
        super(player);
        this.name = name;
        this.items = mediaFiles;
    }

}
