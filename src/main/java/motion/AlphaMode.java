/*
 * Two transparency modes; getAll returns a new array of both on each call.
 */
package motion;

/**
 * Available transparency options.
 */
public enum AlphaMode {
    opaque,
    transparent;
    public static AlphaMode[] getAll() {
        return new AlphaMode[]{opaque, transparent};
    }
}
