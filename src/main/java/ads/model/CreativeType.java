/*
 * Lists creative kinds with labels and parses text into them leniently.
 */
package ads.model;

import android.util.Log;

import java.util.Locale;

public enum CreativeType {

    LINEAR("LINEAR"),
    NONLINEAR("NONLINEAR");
    public final String label;

    CreativeType(String label) {
        this.label = label;
    }

    /**
     * Any failure, unknown text or null, is logged under "ADTYPE ERROR" and yields LINEAR;
     * "nonlinear" parses case-insensitively to NONLINEAR.
     */
    public static CreativeType parse(String input) {
        CreativeType type = LINEAR;
        try {
            type = valueOf(input.toUpperCase(Locale.US));
        } catch (Exception e) {
            Log.e("ADTYPE ERROR", e.getMessage() != null ? e.getMessage() : e.toString());
        }
        return type;
    }

    /**
     * Prints the lowercased label, e.g. "linear".
     */
    public final String toString() {
        return label.toLowerCase(Locale.US);
    }
}
