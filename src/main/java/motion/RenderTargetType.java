/*
 * Three render target kinds; getAll builds a fresh array of all three on every call.
 */
package motion;

/**
 * Available render target kinds.
 */
public enum RenderTargetType {
    surface,
    texture,
    image;
    public static RenderTargetType[] getAll() {
        return new RenderTargetType[]{surface, texture, image};
    }
}
