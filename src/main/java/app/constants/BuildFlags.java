/*
 * Fixed build switches: debug is off and production is on.
 */
package app.constants;

public final class BuildFlags {

    public static final boolean debug = false;
    public static final boolean production = true;

}
