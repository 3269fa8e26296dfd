package regulation

/**
 * The regulation a consent was given under, by its code in the consent JSON.
 */
enum class Regulation(val value: Int) {
    NONE(0), GDPR(1), CCPA(2);

    companion object {
        /**
         * Returns null for an unknown code, so callers must handle a regulation that has no
         * mapping.
         */
        fun fromValue(value: Int): Regulation? = values().firstOrNull { it.value == value }
    }
}
