/*
 * Supplies a label string and a description string.
 */
package app.webbridge;

public interface LabelSource {
    String getLabel();
    String getDescription();
}
