package playlist2;

import events.CueEvent;
import events.DateRangeTag;
import events.ProgramDateTimeTag;
import player.VideoPlayer;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Playlist tags utility class.
 */
public final class PlaylistTags {

    /**
     * Captures the number after #EXTINF:, e.g. "#EXTINF:6.006," gives "6.006".
     */
    public static final Pattern extInfPattern = Pattern.compile("#EXTINF:([\\d\\.]+)\\b");
    public static final Pattern dateRangePattern = Pattern.compile("#EXT-X-DATERANGE:(.+)");
    public static final Pattern programDateTimePattern = Pattern.compile("#EXT-X-PROGRAM-DATE-TIME:(.+)");

    public static final TimeZone utcZone = TimeZone.getTimeZone("UTC");

    public static String fractionPattern = "[.,]([\\d]{3})[\\d]*";
    public static String zSuffixPattern = "Z$";
    public static String zeroOffset = "+0000";
    public static String offsetPattern = "([-+][\\d]{2}):([\\d]{2})";

    /**
     * Returns position plus the duration of the first #EXTINF found from the given index on:
     * position 10 and "#EXTINF:6.006," give 16.006. An #EXTINF without a number adds 0; with no
     * later #EXTINF the result is position plus 1.
     */
    public static double readDuration(List<String> lines, int programDateTimeIndex, double position) {
        double fallbackPosition = position + 1;

        // Starts at the tag's own index, so the tag line itself is scanned too.
        for (int i = programDateTimeIndex; i < lines.size(); i++) {
            String line = lines.get(i);

            if (line.startsWith("#EXTINF")) {
                Matcher matcher = extInfPattern.matcher(line);

                double duration = matcher.find() ? Double.parseDouble(matcher.group(1)) : 0;
                return position + duration;
            }
        }

        return fallbackPosition;
    }

    /**
     * Parses a #EXT-X-DATERANGE tag into a DateRangeTag event.
     *
     * @param line The line of playlist containing the date range tag
     * @param lines The array of lines from a given playlist
     * @param dateRangeIndex Index of the given subtag
     * @param position The position in the timeline from where this tag should be triggered
     * @param vp VideoPlayer instance
     * @return DateRangeTag with the complete attribute map
     */
    public static DateRangeTag parseDateRange(
            String line,
            List<String> lines,
            int dateRangeIndex,
            double position,
            VideoPlayer vp
    ) {
        // Kept when the attribute is absent: duration -1, empty ID, current time.
        double tagDuration = -1;
        String tagId = "";
        Date tagStartDate = new Date();
        Map<String, String> attributes = new HashMap<>();

        Matcher matcher = dateRangePattern.matcher(line);
        if (matcher.find()) {
            String attributesList = matcher.group(1);
            // Splits only on commas followed by an even number of quotes, i.e. outside quoted
            // values: ID="a,b",X=1 yields ID="a,b" and X=1.
            for (String pair : attributesList.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)")) {
                // Same quote rule for '='; a pair without '=' gets an empty value, and text after
                // a second unquoted '=' is dropped.
                String[] splitAttr = pair.split("=(?=([^\"]*\"[^\"]*\")*[^\"]*$)");
                String attrName = splitAttr[0];
                // Strips one leading and one trailing quote only; inner quotes stay.
                String attrValue = splitAttr.length > 1
                        ? splitAttr[1].replaceAll("^\"", "").replaceAll("\"$", "")
                        : "";

                // A repeated attribute name keeps its last value.
                attributes.put(attrName, attrValue);

                if (attrName.equals("ID")) {
                    tagId = attrValue;
                }
                if (attrName.equals("START-DATE")) {
                    // Becomes null if the value matches none of parseDate's formats.
                    tagStartDate = parseDate(attrValue);
                }
                if (attrName.equals("PLANNED-DURATION")) {
                    // A non-numeric value keeps the duration at -1.
                    try {
                        tagDuration = Double.parseDouble(attrValue);
                    } catch (NumberFormatException e) {
                        tagDuration = -1;
                    }
                }
            }
        }

        // End is the next #EXTINF boundary after this tag, or position plus 1 if there is none.
        double endPosition = readDuration(lines, dateRangeIndex, position);

        return new DateRangeTag(vp, attributes, line, position, endPosition, tagId, tagStartDate, tagDuration);
    }

    /**
     * Reads the time as UTC unless the text carries its own offset; returns null if no format
     * matches.
     */
    public static Date parseDate(String from) {
        // Cuts fractional seconds to exactly three digits and turns a comma into a dot:
        // "00:00:01,123456Z" becomes "00:00:01.123Z". Fractions under three digits are left as
        // they are.
        from = from.replaceAll(fractionPattern, ".$1");

        // Fresh instances on every call, because SimpleDateFormat is not thread-safe and this runs
        // on parse threads.
        List<SimpleDateFormat> formats = new ArrayList<>();
        formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ"));
        formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX"));
        formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ"));
        formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"));
        formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"));

        for (DateFormat format : formats) {
            format.setTimeZone(utcZone);
        }

        // The first format that parses wins. Parsing may stop before the end of the text, so the
        // zone-less last format accepts anything that starts with a full date and time and reads
        // it as UTC.
        for (DateFormat format : formats) {
            try {
                return format.parse(from);
            } catch (ParseException e) {
                // Continue
            }
        }
        return null;
    }

    /**
     * A callback for receiving the result of a potentially asynchronous
     * operation.
     *
     * @param <T> the type of the result.
     */
    public interface ResultCallback<T> {
        void onResult(T result);
    }

    /**
     * Parse tags asynchronously and invoke callback on the main thread.
     *
     * @param lines    List of playlist lines.
     * @param vp       VideoPlayer instance.
     * @param position Initial position.
     * @param callback Custom ResultCallback to return tags array.
     */
    public static void parseAsync(
        List<String> lines,
        VideoPlayer vp,
        double position,
        ResultCallback<List<CueEvent>> callback
    ) {
        // Starts a new thread on every call; lines must not change until parsing ends.
        new Thread(() -> parseInBackground(lines, vp, position, callback)).start();
    }

    public static void parseInBackground(
        List<String> lines,
        VideoPlayer vp,
        double position,
        ResultCallback<List<CueEvent>> callback
    ) {
        // Always delivers through the Handlers handler, even when called on that handler's thread.
        List<CueEvent> tags = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            // Handle EXTINF for duration
            if (line.startsWith("#EXTINF")) {
                Matcher matcher = extInfPattern.matcher(line);
                double dur = matcher.find() ? Double.parseDouble(matcher.group(1)) : 0;
                // Tags are stamped with the sum of the durations before them: start 0, #EXTINF:6
                // and #EXTINF:4, then a DATERANGE gives position 10.
                position += dur;
            }

            // Handle EXT-X-DATERANGE tags
            if (line.startsWith("#EXT-X-DATERANGE")) {
                DateRangeTag dt = parseDateRange(line, lines, i, position, vp);
                tags.add(dt);
            }

            // Handle EXT-X-PROGRAM-DATE-TIME tags
            if (line.startsWith("#EXT-X-PROGRAM-DATE-TIME")) {
                // Current time is used if the tag value cannot be parsed.
                Date dateValue = new Date();
                Matcher matcher = programDateTimePattern.matcher(line);
                if (matcher.find()) {
                    Date programDateTime = parseDate(matcher.group(1));
                    if (programDateTime != null) {
                        dateValue = programDateTime;
                    }
                }
                // End is the next #EXTINF boundary, as for date ranges.
                tags.add(new ProgramDateTimeTag(vp, line, position, readDuration(lines, i, position), dateValue));
            }
        }

        // The list is handed over without copying, and the callback runs once.
        Handlers.getMainHandler().post(() -> deliverResult(callback, tags));
    }

    /**
     * Raw types, so the caller's element type is not checked here.
     */
    public static void deliverResult(ResultCallback callback, List tags) {
        callback.onResult(tags);
    }

}
