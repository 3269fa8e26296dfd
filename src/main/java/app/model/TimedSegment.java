/*
 * A BaseSegment that also carries a Date, passing text, start and end to the superclass.
 */
package app.model;

import java.util.Date;

public class TimedSegment extends BaseSegment {
    public final Date date;

    public TimedSegment(String text, double start, double end, Date date) {
        super(text, start, end);
        this.date = date;
    }
}
