// Stand-in for the consent-management SDK's consent (CmpConsent), read from and written as the
// consent JSON that the consent layer gives. a() is the empty consent, b(json) parses one.
package net.consentmanager.sdk.consentlayer.model

import net.consentmanager.sdk.consentlayer.model.valueObjects.CmpMetadata
import org.json.JSONException
import org.json.JSONObject

class CmpConsent private constructor(val json: JSONObject) {
    val cmpStringBase64Encoded: String = json.optString("cmpStringBase64Encoded")
    val lastButtonEvent: Int = json.optInt("lastButtonEvent")
    val regulation: Int = json.optInt("regulation")
    val consentMode: Map<String, String>? = json.optJSONObject("consentMode")?.let { mode ->
        mode.keys().asSequence().associateWith { mode.getString(it) }
    }
    val metadata: List<CmpMetadata> = json.optJSONArray("metadata")?.let { array ->
        (0 until array.length()).map {
            val entry = array.getJSONObject(it)
            CmpMetadata(entry.getString("name"), entry.optString("value"))
        }
    } ?: emptyList()

    companion object {
        @JvmStatic
        fun a(): CmpConsent = CmpConsent(JSONObject())

        @JvmStatic
        fun b(json: String): CmpConsent =
            try {
                CmpConsent(JSONObject(json))
            } catch (e: JSONException) {
                throw IllegalArgumentException("Invalid consent JSON: ${e.message}", e)
            }
    }
}
