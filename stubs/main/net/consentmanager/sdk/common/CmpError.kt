// Stand-in for the consent-management SDK's error type (CmpError); b_2.a is the R8 name of its
// consent read/write error.
package net.consentmanager.sdk.common

abstract class CmpError {
    class b_2 private constructor() : CmpError() {
        override fun toString(): String = "ConsentReadWriteError"

        companion object {
            @JvmField
            val a = b_2()
        }
    }
}
