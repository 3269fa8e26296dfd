// Stand-in for the consent-management SDK's metadata entry (CmpMetadata) of a consent.
package net.consentmanager.sdk.consentlayer.model.valueObjects

class CmpMetadata(val name: String, val value: String)
