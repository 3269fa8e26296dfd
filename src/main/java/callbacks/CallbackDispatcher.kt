package callbacks

import net.consentmanager.sdk.common.CmpError
import net.consentmanager.sdk.consentlayer.model.valueObjects.a_2

/**
 * Calls the consent layer callbacks that the app has set; an unset callback is skipped.
 */
object CallbackDispatcher {
    @JvmStatic var openCallback: (() -> Unit)? = null
    @JvmStatic var closeCallback: (() -> Unit)? = null
    @JvmStatic var notOpenActionCallback: (() -> Unit)? = null
    @JvmStatic var errorCallback: ((CmpError, String) -> Unit)? = null
    @JvmStatic var buttonClickedCallback: ((a_2) -> Unit)? = null
    @JvmStatic var consentModeUpdateCallback: ((Map<String, String>) -> Unit)? = null

    fun triggerOpenCallback() {
        openCallback?.invoke()
    }

    fun triggerCloseCallback() {
        closeCallback?.invoke()
    }

    fun triggerNotOpenActionCallback() {
        notOpenActionCallback?.invoke()
    }

    fun triggerErrorCallback(error: CmpError, message: String) {
        errorCallback?.invoke(error, message)
    }

    fun triggerButtonClickedCallback(event: a_2) {
        buttonClickedCallback?.invoke(event)
    }

    fun triggerConsentModeUpdate(consentMode: Map<String, String>) {
        consentModeUpdateCallback?.invoke(consentMode)
    }
}
