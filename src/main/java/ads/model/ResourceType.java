/*
 * Kinds of resource a media file declares, with no labels or parsing.
 */
package ads.model;

public enum ResourceType {
    STATIC,
    IFRAME,
    HTML
}
