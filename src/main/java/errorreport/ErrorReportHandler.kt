package errorreport

/**
 * Whether error reporting is on; CrashReporter enables it.
 */
object ErrorReportHandler {
    /**
     * Volatile so enable() on one thread is seen by readers on others; nothing turns it off.
     */
    @Volatile
    var isEnabled = false
        private set

    @JvmStatic
    fun enable() {
        isEnabled = true
    }
}
