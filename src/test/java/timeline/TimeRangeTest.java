/*
 * Checks that TimeRange orders by start time alone.
 */
package timeline;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TimeRangeTest {

    @Test
    public void sortsByStart() {
        List<TimeRange> ranges = Arrays.asList(
                new TimeRange("b", 20000, 30000), new TimeRange("a", 0, 20000), new TimeRange("c", 30000, 31000));
        java.util.Collections.sort(ranges);
        assertEquals("a", ranges.get(0).getLabel());
        assertEquals("c", ranges.get(2).getLabel());
        // Equal starts compare as 0 even though the ends and labels differ, so the end time plays
        // no part in the order.
        assertEquals(0, new TimeRange("x", 5, 6).compareTo(new TimeRange("y", 5, 9)));
    }
}
