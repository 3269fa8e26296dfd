/*
 * Wraps a list of segment entries as a Timed value; getDuration always returns -1.0, and the list
 * is stored without copying.
 */
package app.model;

import segments.SegmentEntry;

import java.util.List;

public class SegmentList implements Timed {
    public final List<SegmentEntry> segments;

    @Override // app.model.Timed
    public double getDuration() {
        return -1.0d;
    }

    public SegmentList(List<SegmentEntry> list) {
        this.segments = list;
    }
}
