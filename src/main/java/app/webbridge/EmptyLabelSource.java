/*
 * A LabelSource whose label and description are both always empty strings.
 */
package app.webbridge;

public final class EmptyLabelSource implements LabelSource {
    @Override
    public final String getLabel() {
        return "";
    }

    @Override
    public final String getDescription() {
        return "";
    }
}
