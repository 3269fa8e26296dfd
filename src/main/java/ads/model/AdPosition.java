/*
 * Classifies a break position string into a coarse position.
 */
package ads.model;

public enum AdPosition {
	
	PRE, MID, POST, API, UNKNOWN;

	/**
	 * Tries the enum name case-insensitively, then a trailing percent sign, then a number: "mid"
	 * gives MID, "25%" MID, "30" MID, "0" or "-2" PRE, "abc" UNKNOWN. Each failed step prints its
	 * stack trace.
	 */
	public static AdPosition parsePosition(String input) {
		try {
			return valueOf(input.toUpperCase(java.util.Locale.US));
		} catch (IllegalArgumentException iae) {
			iae.printStackTrace();
		}

		if (input.endsWith("%")) {
			return MID;
		}

		try {
			double value = Double.parseDouble(input);
			return value > 0.0D ? MID : PRE;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return UNKNOWN;
	}
}
