/*
 * Supplies the current time as a long, in its implementation's units.
 */
package app.time.impl;

public interface TimeSource {
    long now();
}
