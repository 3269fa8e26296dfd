/*
 * Turns WebVTT bytes into a list of TimeRange chapters, each with a cue's text and its start and
 * end in whole seconds. parseCues checks the header and skips the rest of the header block. It
 * then uses peekBlockType to look at each next block without consuming it, and either parses that
 * block as a cue or passes over it with skipBlock.
 */
package player.chapters;

import android.text.TextUtils;

import androidx.media3.common.ParserException;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.text.webvtt.WebvttCssStyle;
import androidx.media3.extractor.text.webvtt.WebvttCueInfo;
import androidx.media3.extractor.text.webvtt.WebvttCueParser;
import androidx.media3.extractor.text.webvtt.WebvttParserUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timeline.TimeRange;

public final class WebVttParser {
    /**
     * Every parseCues call reuses this buffer; reset points it at the new bytes, so no read
     * position carries over from an earlier call.
     */
    public final ParsableByteArray dataBuffer = new ParsableByteArray();

    public List<TimeRange> parseCues(byte[] bytes) {
        List<TimeRange> trackCues = new ArrayList<>();

        dataBuffer.reset(bytes, bytes.length);
        ArrayList<WebvttCssStyle> styles = new ArrayList<>();

        try {
            WebvttParserUtil.validateWebvttHeaderLine(dataBuffer);
        } catch (ParserException ex) {
            // An invalid header gives an empty list rather than an exception.
            return trackCues;
        }

        // Drops the remaining lines of the header block, up to its blank line.
        skipBlock(dataBuffer);

        while (true) {
            int blockType = peekBlockType(dataBuffer);
            if (blockType == PARSER_STATE_END_OF_FILE) {
                break;
            } else if (blockType == PARSER_STATE_NON_EMPTY_BLOCK) {
                WebvttCueInfo info = WebvttCueParser.parseCue(dataBuffer, styles);
                if (info != null) {
                    // A null cue result is left out. Bounds are truncated to whole seconds: a cue
                    // from 1,500,000 to 4,999,999 microseconds becomes 1 to 4.
                    trackCues.add(
                            new TimeRange(info.cue.text == null ? "" : info.cue.text.toString(),
                                    TimeUnit.MICROSECONDS.toSeconds(info.startTimeUs),
                                    TimeUnit.MICROSECONDS.toSeconds(info.endTimeUs))
                    );
                }
            } else {
                // Comment and style blocks are skipped, so styles stays empty when cues are
                // parsed.
                skipBlock(dataBuffer);
            }
        }


        // Orders the chapters by TimeRange's natural ordering, whatever order the cues had in the
        // file.
        Collections.sort(trackCues);

        return trackCues;
    }

    /**
     * Returns the type of the next block without consuming it: end of file (0),
     * comment block (1), style block (2) or any other block (3).
     */
    public static int peekBlockType(ParsableByteArray data) {
        int position = 0;
        int blockState = -1;
        while (blockState == -1) {
            position = data.getPosition();
            String line = data.readLine();
            if (line == null) {
                blockState =  PARSER_STATE_END_OF_FILE;
            } else if ("STYLE".equals(line)) {
                blockState =  PARSER_STATE_STYLE_BLOCK;
            } else if (line.startsWith("NOTE")) {
                blockState =  PARSER_STATE_COMMENT_BLOCK;
            } else {
                blockState =  PARSER_STATE_NON_EMPTY_BLOCK;
            }
        }
        data.setPosition(position);
        return blockState;
    }

    public static void skipBlock(ParsableByteArray data) {
        // Reads lines until a blank one or the end of the data, where readLine gives null and
        // isEmpty is true.
        while (!TextUtils.isEmpty(data.readLine())) {}
    }

    private static final int PARSER_STATE_NON_EMPTY_BLOCK = 3;
    private static final int PARSER_STATE_COMMENT_BLOCK = 1;
    private static final int PARSER_STATE_STYLE_BLOCK = 2;
    private static final int PARSER_STATE_END_OF_FILE = 0;
}
