package policy;

import permissions.AdPolicyMode;

/**
 * The licence's ad policy that the script runner applies: its mode decides whether the
 * requirements that a script carries are checked.
 */
public final class AdPolicy {
    /**
     * Final, so a policy keeps one mode for its whole life; a different mode needs a new policy.
     */
    public final AdPolicyMode mode;

    public AdPolicy(AdPolicyMode mode) {
        this.mode = mode;
    }
}
