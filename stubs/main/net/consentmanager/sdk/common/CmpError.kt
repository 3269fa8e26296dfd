// Stand-in for the consent-management SDK's error type (CmpError), with its consent read/write
// error.
package net.consentmanager.sdk.common

abstract class CmpError {
    object ConsentReadWriteError : CmpError() {
        override fun toString(): String = "ConsentReadWriteError"
    }
}
