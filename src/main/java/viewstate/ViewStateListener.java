package viewstate;

import java.util.List;

import cues.Cue;

/**
 * Receives the cues of the current item that the page lists.
 */
public interface ViewStateListener {
    void onPlaylistItemsLoaded(List<Cue> items);
}
