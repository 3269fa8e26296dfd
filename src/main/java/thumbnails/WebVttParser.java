/*
 * Extracts thumbnail cues from WebVTT text. It scans for each --> arrow, reads the timestamps
 * around it and treats the line after the timing line as an image reference. A reference that ends
 * in #xywh=x,y,w,h becomes a cue with a crop region. Image paths are resolved against the
 * directory of the VTT URL.
 */
package thumbnails;

import java.util.List;

/**
 * The WebVTT metadata parser will accept vtt files containing cue metadata from WebVTT files and create thumbnail objects.
 */
public final class WebVttParser {

    /**
     * Converts hh:mm:ss.fff or mm:ss.fff into seconds; 01:02:03.5 gives 3600 + 120 + 3.5 = 3723.5.
     */
    public static double parseTimestamp(String timestampString) {
        double totalSeconds = 0.0;
        String[] components = timestampString.split(":");
        int index = 0;
        // Only a three-part value carries hours, which moves the minute field to index 1.
        if (components.length == 3) {
            totalSeconds = totalSeconds + (Double.parseDouble(components[0]) * 3600.0);
            index = 1;
        }
        double minutes = Double.parseDouble(components[index]);
        int index2 = index + 1;
        return totalSeconds + ((minutes * 60.0) + Double.parseDouble(components[index2]));
    }

    public static void parseCues(String webVttData, String vttUrl, List<ThumbnailCue> cuesList) {
        while (true) {
            int nextCue = webVttData.indexOf("-->");
            if (nextCue == -1) {
                return;
            }
            // Character 10 is the line feed, so the start timestamp runs from the preceding
            // newline, or the start of the text, up to the arrow.
            int timeBegin = webVttData.lastIndexOf(10, nextCue);
            int timeBegin2 = timeBegin == -1 ? 0 : timeBegin;
            int timeEnd = webVttData.indexOf(10, nextCue);
            String startTimestamp = webVttData.substring(timeBegin2, nextCue);
            String endTimestamp = webVttData.substring("-->".length() + nextCue, timeEnd);
            double startSeconds = parseTimestamp(startTimestamp.trim());
            double endSeconds = parseTimestamp(endTimestamp.trim());
            // The cue payload is the single line after the timing line; if there is no later
            // newline, the rest of the text is taken.
            int end = webVttData.indexOf(10, timeEnd + 1);
            if (end == -1) {
                end = webVttData.length();
            }
            String cueData = webVttData.substring(timeEnd, end).trim();
            int startHash = cueData.indexOf("#xywh=");
            if (startHash == -1) {
                // Without a fragment the whole line is the image path; a VTT at a/b/t.vtt with
                // line s.jpg gives a/b/s.jpg.
                String str = vttUrl.substring(0, vttUrl.lastIndexOf('/')) + "/" + cueData;
                cuesList.add(new ThumbnailCue(startSeconds, endSeconds, null, str));
            } else {
                Rect2 cuePosition = new Rect2();
                int cuePosEnd = cueData.indexOf(10, startHash);
                if (cuePosEnd == -1) {
                    cuePosEnd = cueData.length();
                }
                String cuePositionData = cueData.substring("#xywh=".length() + startHash, cuePosEnd);
                String[] split = cuePositionData.split(",");
                // The fragment must hold four comma-separated integers in x, y, width, height
                // order.
                cuePosition.x = Integer.parseInt(split[0]);
                cuePosition.y = Integer.parseInt(split[1]);
                cuePosition.width = Integer.parseInt(split[2]);
                cuePosition.height = Integer.parseInt(split[3]);
                String cueBlock = cueData.substring(0, startHash);
                int imageFileBegin = cueBlock.lastIndexOf(10) + 1;
                String imageFile = cueBlock.substring(imageFileBegin, startHash).trim();
                String imageUrl = vttUrl.substring(0, vttUrl.lastIndexOf('/')) + "/" + imageFile;
                cuesList.add(new ThumbnailCue(startSeconds, endSeconds, cuePosition, imageUrl));
            }
            // Cutting the text at the payload end lets the next indexOf find the following arrow.
            webVttData = webVttData.substring(end);
        }
    }
}
