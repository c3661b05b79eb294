/*
 * Holds the color roles used to theme the campus map as packed ARGB ints, with a fixed Default
 * palette to use when no other palette is supplied.
 */
package xxx.ximerix.plapser2.campus

data class CampusMapThemePalette(
    val primary: Int,
    val onPrimary: Int,
    val primaryContainer: Int,
    val onPrimaryContainer: Int,
    val secondary: Int,
    val onSecondary: Int,
    val secondaryContainer: Int,
    val onSecondaryContainer: Int,
    val tertiary: Int,
    val tertiaryContainer: Int,
    val surface: Int,
    val onSurface: Int,
    val surfaceVariant: Int,
    val onSurfaceVariant: Int,
    val outline: Int,
    val background: Int,
) {
    companion object {
        /**
         * Each literal is 0xAARRGGBB with full alpha; toInt() is needed because these Long values
         * exceed Int.MAX_VALUE, so they become negative Ints with the same bits. surface and
         * background share one value.
         */
        val Default = CampusMapThemePalette(
            primary = 0xFF6750A4.toInt(),
            onPrimary = 0xFFFFFFFF.toInt(),
            primaryContainer = 0xFFEADDFF.toInt(),
            onPrimaryContainer = 0xFF21005D.toInt(),
            secondary = 0xFF625B71.toInt(),
            onSecondary = 0xFFFFFFFF.toInt(),
            secondaryContainer = 0xFFE8DEF8.toInt(),
            onSecondaryContainer = 0xFF1D192B.toInt(),
            tertiary = 0xFF7D5260.toInt(),
            tertiaryContainer = 0xFFFFD8E4.toInt(),
            surface = 0xFFFFFBFE.toInt(),
            onSurface = 0xFF1C1B1F.toInt(),
            surfaceVariant = 0xFFE7E0EC.toInt(),
            onSurfaceVariant = 0xFF49454F.toInt(),
            outline = 0xFF79747E.toInt(),
            background = 0xFFFFFBFE.toInt(),
        )
    }
}
