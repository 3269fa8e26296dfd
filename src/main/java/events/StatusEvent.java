/*
 * Label event whose second label argument is null in both constructors.
 */
package events;

import player.VideoPlayer;

public class StatusEvent extends LabelEvent{


    public StatusEvent(VideoPlayer player, String label) {
        // Without an index, -1 is passed as the index.
        super(player, label, null, -1);
    }


    public StatusEvent(VideoPlayer player, String label, int index) {
        super(player, label, null, index);

    }
}
