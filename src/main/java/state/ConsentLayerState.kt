package state

/**
 * Whether the consent layer is open.
 */
object ConsentLayerState {
    /**
     * Volatile, so a change made on one thread is seen on others.
     */
    @Volatile
    private var open = false

    fun isOpen(): Boolean = open

    fun markOpen() {
        open = true
    }

    fun markClosed() {
        open = false
    }
}
