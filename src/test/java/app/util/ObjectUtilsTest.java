package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import app.time.impl.SystemClock2;
import clock.WallClock;

public class ObjectUtilsTest {

    @Test
    public void equalityAndChecks() {
        assertTrue(ObjectUtils.equal(null, null));
        // Equality goes by equals, not identity: a new String with the same text counts as equal.
        assertTrue(ObjectUtils.equal("a", new String("a")));
        assertFalse(ObjectUtils.equal("a", null));
        // Subtracting 1 from MIN_VALUE would overflow, and the comparison must still give -1.
        assertEquals(-1, ObjectUtils.compareInt(Integer.MIN_VALUE, 1));
        // The long version must also survive MAX_VALUE minus -1 without flipping sign.
        assertEquals(1, ObjectUtils.compareLong(Long.MAX_VALUE, -1));
        // A positive value is returned unchanged.
        assertEquals(3, ObjectUtils.checkPositive(3, "n"));
        try {
            ObjectUtils.checkPositive(0, "count");
            fail();
        } catch (IllegalArgumentException e) {
            // The message names the argument and its value.
            assertEquals("count > 0 required but it was 0", e.getMessage());
        }
        try {
            // The given name is the exception's whole message.
            ObjectUtils.requireNonNull(null, "player");
            fail();
        } catch (NullPointerException e) {
            assertEquals("player", e.getMessage());
        }
    }

    @Test
    public void clocksTellTheWallTime() {
        long before = System.currentTimeMillis();
        assertTrue(WallClock.getInstance() == WallClock.getInstance());
        // Both clocks read at least the wall time taken at the start of the test, which a time
        // counted from boot would fall below.
        assertTrue(WallClock.getInstance().currentTime() >= before);
        assertTrue(new SystemClock2().now() >= before);
    }
}
