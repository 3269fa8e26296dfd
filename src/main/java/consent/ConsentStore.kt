/*
 * Stores consent and its metadata through a CmpRepository over ConsentPreferences, and turns
 * consent results into callbacks. JSON goes through saveConsentJson into saveConsent, which writes
 * the metadata and then the consent, and wipes everything if the write fails. For the NORMAL use
 * case, the callbacks depend on whether ConsentLayerState says the layer is open. openConsentLayer
 * sets that state and handleConsentEvent clears it. The companion functions reset storage from
 * just a Context, and each builds its own repository.
 */
package consent

import android.content.Context

import java.util.Date

import net.consentmanager.sdk.common.CmpError
import net.consentmanager.sdk.consentlayer.model.CmpConsent
import net.consentmanager.sdk.consentlayer.model.valueObjects.CmpMetadata
import net.consentmanager.sdk.consentlayer.model.valueObjects.CmpButtonEvent
import net.consentmanager.sdk.consentlayer.repository.CmpRepository

import callbacks.CallbackDispatcher

import core.Logger
import core.UseCase

import regulation.Regulation

import state.ConsentLayerState

import storage.ConsentPreferences

class ConsentStore(private val context: Context) {

    private val repository: CmpRepository = CmpRepository(ConsentPreferences(context))

    /**
     * A stored value that cannot be read yields null. An error callback then fires and the
     * CmpConsent.a() value is returned; nothing is rewritten here.
     */
    fun loadConsent(): CmpConsent =
        repository.cmpConsentDTO
            ?: run {
                CallbackDispatcher.triggerErrorCallback(
                    CmpError.ConsentReadWriteError,
                    "Error while parsing Consent. Consent will be reset"
                )
                CmpConsent.a()
            }

    fun getConsentString(): String {
        val result = loadConsent().cmpStringBase64Encoded
        // Fall back to the legacy v1 string when no base64 string is stored
        return if (result.isEmpty()) repository.v1ConsentString else result
    }

    fun saveMetadata(descriptionKeys: List<CmpMetadata>) {
        repository.saveConsentDescriptionKeys(descriptionKeys)
        repository.saveDescriptionFields(descriptionKeys)
    }

    private fun handleConsentEvent(consent: CmpConsent) {
        val lastButtonEvent = CmpButtonEvent.a(consent.lastButtonEvent)

        // When the layer is open, the close callback comes before the button click and the layer
        // is marked closed. Otherwise only the not-open and button callbacks fire.
        if (ConsentLayerState.isOpen()) {
            CallbackDispatcher.triggerCloseCallback()
            CallbackDispatcher.triggerButtonClickedCallback(lastButtonEvent)
            if (consent.consentMode != null) {
                CallbackDispatcher.triggerConsentModeUpdate(consent.consentMode)
            }
            ConsentLayerState.markClosed()
        } else {
            CallbackDispatcher.triggerNotOpenActionCallback()
            CallbackDispatcher.triggerButtonClickedCallback(lastButtonEvent)
        }
    }

    fun reportError(errorType: CmpError, message: String) {
        Logger.error("Consent layer has an error: $errorType with message: $message")
        CallbackDispatcher.triggerErrorCallback(errorType, message)
    }

    fun saveConsent(cmpConsent: CmpConsent, consentLayerUseCase: UseCase) {
        // Metadata is written first. If the persist then fails, reset removes it again.
        saveMetadata(cmpConsent.metadata)
        if (repository.persistConsent(cmpConsent)) {
            repository.lastRequested = Date()
            repository.setCheckApiResponse(context, false)
        } else {
            reportError(CmpError.ConsentReadWriteError, "Error while persisting Consent. Clear all values")
            reset(context)
        }

        // This runs for NORMAL even after a failed persist and reset, so the callbacks still
        // report the unsaved consent.
        if (consentLayerUseCase == UseCase.NORMAL) handleConsentEvent(cmpConsent)
    }

    fun getRegulation(): Regulation =
        Regulation.fromValue(loadConsent().regulation)!!

    fun getLastRequested(): Date =
        repository.lastRequested

    fun openConsentLayer() {
        Logger.error("Consent layer is opening")
        ConsentLayerState.markOpen()
        CallbackDispatcher.triggerOpenCallback()
    }

    fun setCheckApiResponse(value: Boolean) {
        repository.setCheckApiResponse(context, value)
        repository.setCheckApiLastUpdate(context)
    }

    fun getLastCheckApiUpdate(): Date =
        repository.getLastCheckApiUpdate(context)

    /**
     * Only IllegalArgumentException from parsing or saving is caught. A failed persist inside
     * saveConsent is handled there, and this still returns true.
     */
    fun saveConsentJson(cmpConsent: String, consentLayerUseCase: UseCase): Boolean {
        return try {
            val consent = CmpConsent.b(cmpConsent)
            Logger.debug("Saving Consent: $cmpConsent")
            saveConsent(consent, consentLayerUseCase)
            true
        } catch (ex: IllegalArgumentException) {
            reportError(CmpError.ConsentReadWriteError, ex.message ?: "Error while parsing JSON")
            reset(context)
            false
        }
    }

    companion object {
        /**
         * Consent and metadata are removed before repository.reset(), and each repository is built
         * over ConsentPreferences for the given context.
         */
        fun reset(context: Context) {
            val repository = CmpRepository(ConsentPreferences(context))
            removeConsent(context)
            removeMetadata(context)
            repository.reset()
        }

        fun removeConsent(context: Context) {
            val repository = CmpRepository(ConsentPreferences(context))
            repository.removeCmpConsentDTO()
        }

        fun removeMetadata(context: Context) {
            val repository = CmpRepository(ConsentPreferences(context))
            repository.removeMetadata()
        }
    }
}
