/*
 * A BaseSegment with text and start and end times, plus an attribute map, a source string, a date
 * and a weight, all stored as given without checks.
 */
package app.model;

import java.util.Date;
import java.util.Map;

public class Segment extends BaseSegment {
    public final Map<String, String> attributes;
    public final String source;
    public final Date date;
    public final double weight;

    public Segment(String text, double start, double end, Map<String, String> attributes, String source, Date date, double weight) {
        super(text, start, end);
        this.attributes = attributes;
        this.source = source;
        this.date = date;
        this.weight = weight;
    }
}
