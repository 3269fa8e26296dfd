/*
 * Contract for turning playlist lines, starting at a timeline position, into cue events delivered
 * through a callback.
 */
package playlist2;

import events.CueEvent;
import player.VideoPlayer;

import java.util.List;

/**
 * Parses playlist lines into cue events.
 */
public interface PlaylistParser {

    void parse(
        List<String> lines,
        VideoPlayer vp,
        double position,
        PlaylistTags.ResultCallback<List<CueEvent>> callback
    );
}
