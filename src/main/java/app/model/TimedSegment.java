package app.model;

import java.util.Date;

public class TimedSegment extends BaseSegment {
    public final Date date;

    /**
     * The first three arguments go to BaseSegment; the date is kept by reference.
     */
    public TimedSegment(String str, double d, double d2, Date date2) {
        super(str, d, d2);
        this.date = date2;
    }
}
