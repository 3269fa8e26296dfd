package features

import java.util.Collections
import java.util.EnumSet

/**
 * Tells which reporting features are on: every feature is on until it is disabled.
 */
object FeatureManager {
    enum class Feature { CrashReport, ErrorReport, AnrReport, CrashShield, ThreadCheck }

    /**
     * Synchronized so features can be disabled and checked from any thread. Nothing removes an
     * entry, so disabling lasts for the process.
     */
    private val disabled: MutableSet<Feature> = Collections.synchronizedSet(EnumSet.noneOf(Feature::class.java))

    fun disableFeature(feature: Feature) {
        disabled.add(feature)
    }

    fun isEnabled(feature: Feature): Boolean = feature !in disabled

    /**
     * Hands the feature's current status to the callback.
     */
    fun checkFeature(feature: Feature, callback: (Boolean) -> Unit) {
        // The callback runs at once, on the caller's thread.
        callback(isEnabled(feature))
    }
}
