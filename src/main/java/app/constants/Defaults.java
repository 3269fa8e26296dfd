/*
 * Boxed Integer and Boolean values, which are not compile-time constants, so callers do not inline
 * them.
 */
package app.constants;

public final class Defaults {

    public static final Integer DEFAULT_INT = 1;
    public static final Boolean DEFAULT_FALSE = false;
    public static final Boolean DEFAULT_TRUE = true;

}
