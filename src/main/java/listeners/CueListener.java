package listeners;

import androidx.media3.common.text.Cue;

import java.util.List;

/**
 * The text cues that show now.
 */
public interface CueListener {
    /**
     * The full set showing now; an empty list means no cue shows.
     */
    void onCues(List<Cue> cues);
}
