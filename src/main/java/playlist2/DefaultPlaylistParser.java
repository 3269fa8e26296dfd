/*
 * PlaylistParser that hands the lines to PlaylistTags.parseAsync, which parses them on a new
 * thread and posts the cue list to a main-thread handler.
 */
package playlist2;

import events.CueEvent;
import player.VideoPlayer;

import java.util.List;

/**
 * Default parser that delegates to {@link PlaylistTags}.
 */
public final class DefaultPlaylistParser implements PlaylistParser {
    @Override
    public void parse(
        List<String> lines,
        VideoPlayer vp,
        double position,
        PlaylistTags.ResultCallback<List<CueEvent>> callback
    ) {
        PlaylistTags.parseAsync(lines, vp, position, callback);
    }
}
