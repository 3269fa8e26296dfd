package permissions;

import android.content.Context;

import ui.visibility.PlayerConfig;

/**
 * The ad policy's rules for scripts: which requirements a setup carries, and whether a mode allows
 * a requirement.
 */
public final class ScriptHelper {

    /**
     * A requirement is allowed only in a mode whose scripts are not checked, INVALID and FREE; the
     * runner asks only for the other modes, so there it refuses every requirement.
     */
    public static boolean isAllowed(Context context, ScriptArgument requirement, AdPolicyMode mode) {
        // Context and requirement are not read; the answer depends on the mode alone.
        return mode == AdPolicyMode.INVALID || mode == AdPolicyMode.FREE;
    }

    /**
     * The requirements of the page setup for this config. The tree defines no kind of requirement,
     * so a setup carries none.
     */
    public static ScriptArgument[] requirementsFor(PlayerConfig config) {
        // Always an empty array, never null, so callers can loop over it without a check.
        return new ScriptArgument[0];
    }
}
