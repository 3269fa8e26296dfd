package format;

/**
 * The render options that the web bridge hands to the setup JSON; the setup adds no key for them.
 */
public final class RenderOptions {
}
