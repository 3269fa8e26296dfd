package player;

import java.util.Locale;

/**
 * Why the page play state changed; the page sends the reason as a lower-case string with
 * underscores ("click_through").
 */
public enum PlayReason {
    UNKNOWN, EXTERNAL, INTERACTION, CLICK_THROUGH;

    public boolean matches(String value) {
        // Same rule as PauseReason: null never matches, and case and hyphens are ignored.
        return value != null && name().equals(value.toUpperCase(Locale.US).replace('-', '_'));
    }
}
