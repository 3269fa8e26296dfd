package permissions;

/**
 * The licence's ad policy modes. The script runner checks no requirement in either: INVALID is the
 * mode of a missing or unusable key, FREE that of the free edition.
 */
public enum AdPolicyMode {
    /**
     * isAllowed accepts only these two constants, so any mode added here refuses every
     * requirement.
     */
    INVALID,
    FREE
}
