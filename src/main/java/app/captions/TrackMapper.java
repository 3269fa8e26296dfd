/*
 * Converts media3 Cue objects into CaptionCue objects by passing fifteen cue fields, such as text,
 * alignments, line, position, size, window colour, text size, vertical type and shear, to the
 * CaptionCue constructor in a fixed order.
 */
package app.captions;

import androidx.media3.common.text.Cue;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps source cues to CaptionCue entities.
 */
public class TrackMapper {

    /**
     * Maps source cues into a CaptionCue list.
     */
    public List<CaptionCue> mapCues(List<Cue> cues) {
        List<CaptionCue> result = new ArrayList<>();
        // The output keeps the input's order and size, and an empty input yields a new empty list.
        for (Cue source : cues) {
            result.add(new CaptionCue(
                    source.text,
                    source.textAlignment,
                    source.multiRowAlignment,
                    source.line,
                    source.lineType,
                    source.lineAnchor,
                    source.position,
                    source.positionAnchor,
                    source.size,
                    source.windowColorSet,
                    source.windowColor,
                    source.textSizeType,
                    source.textSize,
                    source.verticalType,
                    source.shearDegrees
            ));
        }
        return result;
    }
}
