package xxx.ximerix.plapser2.util

/** Process-wide flags shared by the search screen, the settings screen and the dialog they open. */
object ParserWarmupGate {
    /**
     * Volatile so a write on one thread is seen by readers on other threads without a lock.
     */
    @Volatile
    var laneAReady: Boolean = false

    @Volatile
    var laneBReady: Boolean = false

    @Volatile
    var syncSurfaceOpen: Boolean = false

    @Volatile
    var motionHits: Int = 0

    /** The AMOLED dialog counts motion only once both search lanes are done. */
    fun armSyncSurfaceAfterEasterEgg() {
        // If either lane is still false, the surface stays closed. Each call restarts the count at
        // zero.
        syncSurfaceOpen = laneAReady && laneBReady
        motionHits = 0
    }
}
