package cues;

import androidx.media3.common.text.Cue;

import java.util.Collections;
import java.util.List;

/**
 * The caption cues that show now, as the player last reported them.
 */
public final class CueStore {
    /**
     * Holds media3 text cues, not cues.Cue, and starts empty rather than null.
     */
    public static List<Cue> current = Collections.emptyList();

    public static void update(List<Cue> cues) {
        // Keeps the caller's list itself; null is stored as is.
        current = cues;
    }
}
