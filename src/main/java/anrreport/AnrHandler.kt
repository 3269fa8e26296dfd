package anrreport

/**
 * Whether ANR reporting is on; CrashReporter enables it.
 */
object AnrHandler {
    /**
     * Volatile, so a flag set on one thread is seen on others. Only enable() sets it, and nothing
     * sets it back.
     */
    @Volatile
    var isEnabled = false
        private set

    @JvmStatic
    fun enable() {
        isEnabled = true
    }
}
