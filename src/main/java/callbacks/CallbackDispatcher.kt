/*
 * A process-wide holder for the consent layer's callbacks. The app assigns any of the six
 * properties, and the code that sees the matching event calls the trigger. The trigger invokes the
 * callback when one is set and does nothing otherwise. Assigning a property replaces the earlier
 * callback, and null removes it.
 */
package callbacks

import net.consentmanager.sdk.common.CmpError
import net.consentmanager.sdk.consentlayer.model.valueObjects.CmpButtonEvent

/**
 * Calls the consent layer callbacks that the app has set; an unset callback is skipped.
 */
object CallbackDispatcher {
    @JvmStatic var openCallback: (() -> Unit)? = null
    @JvmStatic var closeCallback: (() -> Unit)? = null
    @JvmStatic var notOpenActionCallback: (() -> Unit)? = null
    @JvmStatic var errorCallback: ((CmpError, String) -> Unit)? = null
    @JvmStatic var buttonClickedCallback: ((CmpButtonEvent) -> Unit)? = null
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

    fun triggerButtonClickedCallback(event: CmpButtonEvent) {
        buttonClickedCallback?.invoke(event)
    }

    fun triggerConsentModeUpdate(consentMode: Map<String, String>) {
        consentModeUpdateCallback?.invoke(consentMode)
    }
}
