package xxx.ximerix.plapser2.util

/** Media that the hidden extras load through [KeyMaterial]. */
enum class EasterEggAsset(val path: String) {
    /**
     * Paths are relative to the app's assets folder. The enum name in lower case also prefixes the
     * files made by prepareFile.
     */
    TOILET_IMAGE("easter/toilet.png"),
    SCREAMER_FRAME_1("easter/screamer_1.png"),
    SCREAMER_FRAME_2("easter/screamer_2.png"),
    LANE_PREF_01("easter/column.png"),
    LANE_PREF_02("easter/bird.png"),
    ROLL_BUFFER_V3("easter/game.mp4"),
    AMOLED_VIDEO("easter/amoled.mp4");

    companion object {
        /** Frames of the screamer overlay, in display order. */
        val SCREAMER_FRAMES: List<EasterEggAsset> = listOf(SCREAMER_FRAME_1, SCREAMER_FRAME_2)
    }
}
