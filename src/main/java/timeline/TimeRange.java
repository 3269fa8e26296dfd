/*
 * Holds a labeled span between start and end values. Ranges order by start alone, so two ranges
 * with equal starts compare as 0 whatever their end or label.
 */
package timeline;

public class TimeRange implements Comparable<TimeRange> {

    public final String label;
    public final long start;
    public final long end;

    public TimeRange(String label, long start, long end) {
        this.label = label;
        this.start = start;
        this.end = end;
    }

    @Override
    public int compareTo(TimeRange o) {
        return Long.compare(start, o.start);
    }

    public long getEnd() {
        return end;
    }

    public long getStart() {
        return start;
    }

    public String getLabel() {
        return label;
    }
}
