package xxx.ximerix.plapser2.util

/** Media that the hidden extras load through [KeyMaterial]. */
enum class EasterEggAsset {
    TOILET_IMAGE,
    SCREAMER_FRAME_1,
    SCREAMER_FRAME_2,
    LANE_PREF_01,
    LANE_PREF_02,
    ROLL_BUFFER_V3,
    AMOLED_VIDEO;

    companion object {
        /** Frames of the screamer overlay, in display order. */
        val SCREAMER_FRAMES: List<EasterEggAsset> = listOf(SCREAMER_FRAME_1, SCREAMER_FRAME_2)
    }
}
