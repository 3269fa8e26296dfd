package crashshield

/**
 * Whether crash shielding is on; CrashReporter enables it.
 */
object CrashShieldHandler {
    @Volatile
    var isEnabled = false
        /**
         * Private setter: only enable changes it, and nothing turns it off.
         */
        private set

    @JvmStatic
    fun enable() {
        isEnabled = true
    }
}
