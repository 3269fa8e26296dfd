/*
 * Checks that CrashReporter.enable does nothing until FacebookSdk is initialised, and that
 * afterwards it turns on only the handlers whose features are still enabled. The default uncaught
 * exception handler is saved first and restored at the end, because the second enable replaces it
 * for the whole process.
 */
package crashreport

import com.facebook.FacebookSdk
import crash.CrashHandler
import crashshield.CrashShieldHandler
import errorreport.ErrorReportHandler
import anrreport.AnrHandler
import features.FeatureManager
import threadcheck.ThreadCheckHandler
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CrashReporterTest {
    @Test
    fun enablesTheHandlersOfTheFeaturesOnOnlyOnceTheSdkIsInitialised() {
        val before = Thread.getDefaultUncaughtExceptionHandler()
        // Before sdkInitialize, enable leaves the default handler in place and keeps the error,
        // ANR and crash-shield handlers off.
        CrashReporter.enable()
        assertFalse(Thread.getDefaultUncaughtExceptionHandler() is CrashHandler)
        assertFalse(ErrorReportHandler.isEnabled || AnrHandler.isEnabled || CrashShieldHandler.isEnabled)

        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication())
        // Disabling AnrReport and ThreadCheck before the second enable keeps their handlers off
        // while the others come on.
        FeatureManager.disableFeature(FeatureManager.Feature.AnrReport)
        FeatureManager.disableFeature(FeatureManager.Feature.ThreadCheck)
        CrashReporter.enable()
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is CrashHandler)
        assertTrue(ExceptionAnalyzer.isEnabled && CrashShieldHandler.isEnabled && ErrorReportHandler.isEnabled)
        assertFalse(AnrHandler.isEnabled || ThreadCheckHandler.isEnabled)
        Thread.setDefaultUncaughtExceptionHandler(before)
    }
}
