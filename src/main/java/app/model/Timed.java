/*
 * Contract for anything that reports a duration as a double.
 */
package app.model;

public interface Timed {
    double getDuration();
}
