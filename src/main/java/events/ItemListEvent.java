/*
 * Event carrying a list of CaptionCue in items, which is public and not final, so it can be
 * reassigned.
 */
package events;

import java.util.List;

import app.captions.CaptionCue;
import player.VideoPlayer;

public class ItemListEvent extends BaseEvent {
    public List<CaptionCue> items;
    public ItemListEvent(VideoPlayer player, List<CaptionCue> cues) {
        super(player);
        this.items = cues;
    }
}
