package app.captions;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps source cues to CaptionCue entities.
 */
public class TrackMapper {

    /**
     * Maps source cues into a CaptionCue list.
     */
    public List<CaptionCue> mapTracks(List<j2.b_2> tracks) {
        // One cue per source, in the same order. An empty input gives an empty list.
        List<CaptionCue> result = new ArrayList<>();
        for (j2.b_2 source : tracks) {
            // Fields are passed by position, so their order must match the CaptionCue constructor.
            result.add(new CaptionCue(
                    source.a,
                    source.b,
                    source.c,
                    source.e,
                    source.f,
                    source.g,
                    source.h,
                    source.i,
                    source.j,
                    source.l,
                    source.m,
                    source.n,
                    source.o,
                    source.p,
                    source.q
            ));
        }
        return result;
    }
}
