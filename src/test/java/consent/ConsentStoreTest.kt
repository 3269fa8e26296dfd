/*
 * Checks ConsentStore against the preferences of the Robolectric application. Every dispatcher
 * callback is recorded as a string in events, so a test can assert both which callbacks ran and in
 * what order. Saving JSON fires callbacks as a side effect, and a malformed save reports an error
 * as well as returning false.
 */
package consent

import android.content.Context
import callbacks.CallbackDispatcher
import core.UseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import regulation.Regulation
import state.ConsentLayerState

@RunWith(RobolectricTestRunner::class)
class ConsentStoreTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Each entry names the callback and its argument, for example button SAVE.
     */
    private val events = mutableListOf<String>()

    @Before
    fun setCallbacks() {
        // The close callback records whether the layer still counts as open while it runs; the
        // second test uses this to pin down the order of events.
        CallbackDispatcher.openCallback = { events += "open" }
        CallbackDispatcher.closeCallback = { events += "close, open=" + ConsentLayerState.isOpen() }
        CallbackDispatcher.notOpenActionCallback = { events += "notOpen" }
        CallbackDispatcher.buttonClickedCallback = { events += "button $it" }
        CallbackDispatcher.consentModeUpdateCallback = { events += "mode $it" }
        CallbackDispatcher.errorCallback = { _, _ -> events += "error" }
    }

    @Test
    fun savesLoadsAndResetsOnMalformedJson() {
        val json = """{"cmpStringBase64Encoded":"Q1BhYmM","regulation":1,"lastButtonEvent":3}"""
        // A save while the layer is closed fires notOpen before the button callback.
        // lastButtonEvent 3 arrives as SAVE, and regulation 1 reads back as GDPR.
        assertTrue(ConsentStore(context).saveConsentJson(json, UseCase.NORMAL))
        assertEquals(listOf("notOpen", "button SAVE"), events)

        // A new store on the same context reads back what the first store saved.
        val store = ConsentStore(context)
        assertEquals("Q1BhYmM", store.getConsentString())
        assertEquals(Regulation.GDPR, store.getRegulation())

        // The TCF v1 string, under its IAB key, is the fallback once the consent is gone.
        context.getSharedPreferences(context.packageName + "_preferences", 0).edit()
            .putString("IABConsent_ConsentString", "v1string").commit()
        events.clear()
        // Malformed JSON makes the save return false and fire exactly one error.
        assertFalse(store.saveConsentJson("{not json", UseCase.NORMAL))
        assertEquals(listOf("error"), events)
        // Reading now falls back to the v1 string and fires a second error.
        assertEquals("v1string", store.getConsentString())
        assertEquals(listOf("error", "error"), events)
    }

    @Test
    fun closesTheOpenLayerBeforeTheButtonAndConsentMode() {
        val store = ConsentStore(context)
        // Opening fires open. The save then closes the layer first, with isOpen still true inside
        // the close callback, before reporting ACCEPT_ALL for button 1 and the consent-mode map;
        // the layer ends closed.
        store.openConsentLayer()
        store.saveConsentJson("""{"lastButtonEvent":1,"consentMode":{"analytics_storage":"granted"}}""", UseCase.NORMAL)
        assertEquals(
            listOf("open", "close, open=true", "button ACCEPT_ALL", "mode {analytics_storage=granted}"),
            events
        )
        assertFalse(ConsentLayerState.isOpen())
    }
}
