// Stand-in for the consent-management SDK's button event (CmpButtonEvent): the button that closed
// the consent layer, from its code in the consent JSON; a(code) is the R8 name of its lookup.
package net.consentmanager.sdk.consentlayer.model.valueObjects

enum class CmpButtonEvent {
    UNKNOWN, ACCEPT_ALL, REJECT_ALL, SAVE, CLOSE;

    companion object {
        @JvmStatic
        fun a(code: Int): CmpButtonEvent = values().getOrElse(code) { UNKNOWN }
    }
}
