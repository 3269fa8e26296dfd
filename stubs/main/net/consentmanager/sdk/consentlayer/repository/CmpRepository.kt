// Stand-in for the consent-management SDK's repository (CmpRepository): keeps the consent JSON,
// its metadata, the time of the last request and the check-API values in the ConsentPreferences.
package net.consentmanager.sdk.consentlayer.repository

import android.content.Context
import net.consentmanager.sdk.consentlayer.model.CmpConsent
import net.consentmanager.sdk.consentlayer.model.valueObjects.CmpMetadata
import storage.ConsentPreferences
import java.util.Date

class CmpRepository(consentPreferences: ConsentPreferences) {
    private val prefs = consentPreferences.preferences

    /** The stored consent; null when none is stored or it does not parse. */
    val cmpConsentDTO: CmpConsent?
        get() = prefs.getString(CONSENT, null)?.let {
            try {
                CmpConsent.b(it)
            } catch (e: IllegalArgumentException) {
                null
            }
        }

    /** The TCF v1 consent string, under the key that IAB gives it. */
    val v1ConsentString: String
        get() = prefs.getString(V1_CONSENT_STRING, null) ?: ""

    var lastRequested: Date
        get() = Date(prefs.getLong(LAST_REQUESTED, 0))
        set(value) {
            prefs.edit().putLong(LAST_REQUESTED, value.time).apply()
        }

    fun persistConsent(consent: CmpConsent): Boolean =
        prefs.edit().putString(CONSENT, consent.json.toString()).commit()

    fun removeCmpConsentDTO() {
        prefs.edit().remove(CONSENT).apply()
    }

    fun saveConsentDescriptionKeys(metadata: List<CmpMetadata>) {
        prefs.edit().putStringSet(METADATA_KEYS, metadata.map { it.name }.toSet()).apply()
    }

    fun saveDescriptionFields(metadata: List<CmpMetadata>) {
        val editor = prefs.edit()
        metadata.forEach { editor.putString(METADATA_FIELD + it.name, it.value) }
        editor.apply()
    }

    fun removeMetadata() {
        val editor = prefs.edit()
        prefs.getStringSet(METADATA_KEYS, null)?.forEach { editor.remove(METADATA_FIELD + it) }
        editor.remove(METADATA_KEYS).apply()
    }

    fun setCheckApiResponse(context: Context, value: Boolean) {
        ConsentPreferences(context).preferences.edit().putBoolean(CHECK_API_RESPONSE, value).apply()
    }

    fun setCheckApiLastUpdate(context: Context) {
        ConsentPreferences(context).preferences.edit()
            .putLong(CHECK_API_LAST_UPDATE, System.currentTimeMillis()).apply()
    }

    fun getLastCheckApiUpdate(context: Context): Date =
        Date(ConsentPreferences(context).preferences.getLong(CHECK_API_LAST_UPDATE, 0))

    /** Clears the values kept beside the consent and its metadata. */
    fun reset() {
        prefs.edit().remove(LAST_REQUESTED).remove(CHECK_API_RESPONSE).remove(CHECK_API_LAST_UPDATE).apply()
    }

    private companion object {
        const val CONSENT = "CMP_Consent"
        const val V1_CONSENT_STRING = "IABConsent_ConsentString"
        const val LAST_REQUESTED = "CMP_LastRequested"
        const val METADATA_KEYS = "CMP_MetadataKeys"
        const val METADATA_FIELD = "CMP_Metadata_"
        const val CHECK_API_RESPONSE = "CMP_CheckApiResponse"
        const val CHECK_API_LAST_UPDATE = "CMP_CheckApiLastUpdate"
    }
}
