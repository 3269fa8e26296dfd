/*
 * One int compile-time constant, inlined into every class that reads it.
 */
package app.constants;

public final class StyleIds {

    public static final int STYLE_ID = 2131952263;

}
