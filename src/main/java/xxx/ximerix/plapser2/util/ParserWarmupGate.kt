package xxx.ximerix.plapser2.util

/** Process-wide flags shared by the search screen, the settings screen and the dialog they open. */
object ParserWarmupGate {
    @Volatile
    var laneAReady: Boolean = false

    @Volatile
    var syncSurfaceOpen: Boolean = false

    @Volatile
    var motionHits: Int = 0

    fun armSyncSurfaceAfterEasterEgg() {
        syncSurfaceOpen = true
        motionHits = 0
    }
}
