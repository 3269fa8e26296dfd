/*
 * One int compile-time constant; classes that read it hold a copied value.
 */
package app.constants;

public final class ThemeIds {

    public static final int THEME_ID = 2131820552;

}
