package crash

import android.util.Log

/**
 * Collects uncaught exceptions: logs each one, then hands it on to the handler that was installed
 * before, so the app still ends as it would have.
 */
class CrashHandler private constructor(
    private val previous: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Log.e(TAG, "Uncaught exception in thread ${thread.name}", throwable)
        // If no handler was installed before, the exception is only logged.
        previous?.uncaughtException(thread, throwable)
    }

    companion object {
        private const val TAG = "CrashHandler"

        /**
         * Installs the handler as the default one; a second call keeps the one installed.
         */
        @Synchronized
        fun enable() {
            // Synchronized, so two threads cannot both wrap the same earlier handler.
            val current = Thread.getDefaultUncaughtExceptionHandler()
            // Stops a second call wrapping this handler in itself and logging each crash twice.
            if (current !is CrashHandler) {
                Thread.setDefaultUncaughtExceptionHandler(CrashHandler(current))
            }
        }
    }
}
