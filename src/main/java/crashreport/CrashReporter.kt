/*
 * Turns on crash, error and ANR reporting according to feature flags. enable() asks FeatureManager
 * about each of the three features and hands the answer to the matching handle method, which
 * enables its handler only when the answer is true. Crash reporting also enables the crash-shield
 * pair and thread checking if those features report enabled at that moment.
 */
package crashreport

import anrreport.AnrHandler
import com.facebook.FacebookSdk
import crash.CrashHandler
import crashshield.CrashShieldHandler
import errorreport.ErrorReportHandler
import features.FeatureManager
import threadcheck.ThreadCheckHandler

object CrashReporter {
    @JvmStatic
    fun enable() {
        // Nothing is registered unless FacebookSdk.isInitialized() is true.
        if (!FacebookSdk.isInitialized()) return
        FeatureManager.checkFeature(FeatureManager.Feature.CrashReport) { enabled ->
            handleCrashReport(enabled)
        }
        FeatureManager.checkFeature(FeatureManager.Feature.ErrorReport) { enabled ->
            handleErrorReport(enabled)
        }
        FeatureManager.checkFeature(FeatureManager.Feature.AnrReport) { enabled ->
            handleAnrReport(enabled)
        }
    }

    @JvmStatic
    fun handleCrashReport(enabled: Boolean) {
        if (enabled) {
            // Set up crash collection
            CrashHandler.Companion.enable()
            // CrashShield and ThreadCheck are read directly with isEnabled, not through a
            // callback, and only once crash reporting is on. When crash reporting is off, neither
            // is enabled.
            if (FeatureManager.isEnabled(FeatureManager.Feature.CrashShield)) {
                ExceptionAnalyzer.enable()
                CrashShieldHandler.enable()
            }
            if (FeatureManager.isEnabled(FeatureManager.Feature.ThreadCheck)) {
                ThreadCheckHandler.enable()
            }
        }
    }

    @JvmStatic
    fun handleErrorReport(enabled: Boolean) {
        if (enabled) {
            // Set up error report collection
            ErrorReportHandler.enable()
        }
    }

    @JvmStatic
    fun handleAnrReport(enabled: Boolean) {
        if (enabled) {
            // Set up ANR report collection
            AnrHandler.enable()
        }
    }
}
