/*
 * Supplies the current time as a long, in its implementation's units.
 */
package clock;

public interface Clock {
    long currentTime();
}
