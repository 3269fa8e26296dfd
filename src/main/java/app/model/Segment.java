package app.model;

import java.util.Date;
import java.util.Map;

/**
 * The first three constructor arguments go to BaseSegment; the map and date are kept by reference.
 */
public class Segment extends BaseSegment {
    public final Map<String, String> attributes;
    public final String source;
    public final Date date;
    public final double weight;

    public Segment(String str, double d, double d2, Map<String, String> map, String str2, Date date, double d3) {
        super(str, d, d2);
        this.attributes = map;
        this.source = str2;
        this.date = date;
        this.weight = d3;
    }
}
