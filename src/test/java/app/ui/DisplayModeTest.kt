package app.ui

import org.junit.Assert.assertArrayEquals
import org.junit.Test

class DisplayModeTest {

    @Test
    fun allInDeclarationOrder() {
        // all() must give the same entries as values(), in declaration order.
        assertArrayEquals(DisplayMode.values(), DisplayMode.all())
    }
}
