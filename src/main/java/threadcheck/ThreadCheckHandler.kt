package threadcheck

/**
 * Whether thread checking is on; CrashReporter enables it.
 */
object ThreadCheckHandler {
    @Volatile
    var isEnabled = false
        /**
         * The setter is private, so checking can only be turned on, never off.
         */
        private set

    @JvmStatic
    fun enable() {
        isEnabled = true
    }
}
