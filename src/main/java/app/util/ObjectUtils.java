package app.util;

import functions.PairOperation;

public final class ObjectUtils {

    public static final PairOperation<Object, Object> emptyComparator = new EmptyComparator();

    /**
     * True when both are null or the same reference, or when a.equals(b) holds.
     */
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

    /**
     * Verify that {@code value > 0}
     *
     * @param value     to verify
     * @param paramName will be used to create nicer exception message
     * @return given value
     * @throws IllegalArgumentException if given value is 0 or negative
     */
    public static int checkPositive(final int value, final String paramName) {
        if (value <= 0) {
            throw new IllegalArgumentException(paramName + " > 0 required but it was " + value);
        }
        return value;
    }

    /**
     * Uses comparisons rather than subtraction, so extreme values such as Integer.MIN_VALUE cannot
     * overflow into the wrong sign.
     */
    public static int compareInt(final int a, final int b) {
        return a < b ? -1 : a > b ? 1 : 0;
    }

    public static int compareLong(final long a, final long b) {
        return a < b ? -1 : a > b ? 1 : 0;
    }


    /**
     * Adds nothing beyond what PairOperation itself provides, and one shared instance is exposed
     * as emptyComparator.
     */
    public static final class EmptyComparator
            implements PairOperation<Object, Object> {
    }

}
