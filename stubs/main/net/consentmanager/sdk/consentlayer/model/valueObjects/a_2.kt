// Stand-in for the consent-management SDK's button event (R8 name a_2): the button that closed the
// consent layer, from its code in the consent JSON.
package net.consentmanager.sdk.consentlayer.model.valueObjects

enum class a_2 {
    UNKNOWN, ACCEPT_ALL, REJECT_ALL, SAVE, CLOSE;

    companion object {
        @JvmStatic
        fun a(code: Int): a_2 = values().getOrElse(code) { UNKNOWN }
    }
}
