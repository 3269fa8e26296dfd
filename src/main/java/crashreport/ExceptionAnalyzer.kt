package crashreport

/**
 * Whether crash analysis is on; CrashReporter enables it.
 */
object ExceptionAnalyzer {
    /**
     * Volatile, so enable on one thread is seen by readers elsewhere.
     */
    @Volatile
    var isEnabled = false
        private set

    @JvmStatic
    fun enable() {
        isEnabled = true
    }
}
