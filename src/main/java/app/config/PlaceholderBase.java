/*
 * Empty non-final base class with no members, so subclasses inherit nothing from it.
 */
package app.config;

public class PlaceholderBase {
}
