package utils

import org.json.JSONObject

/**
 * Typed reads of a JSON object that give null where the key is absent or holds another type.
 */
object ViewUtils {
    @JvmStatic
    fun getStringOrNull(json: JSONObject, key: String): String? = json.opt(key) as? String

    /**
     * An absent key, JSON null and the string "true" all give null.
     */
    @JvmStatic
    fun getBooleanOrNull(json: JSONObject, key: String): Boolean? = json.opt(key) as? Boolean

    @JvmStatic
    fun getJsonObjectOrNull(json: JSONObject, key: String): JSONObject? = json.opt(key) as? JSONObject
}
