/*
 * Fixed ARGB colour constants for the dark, AMOLED, Solarized and brand palettes that the theme
 * code builds on.
 */
package xxx.ximerix.plapser2.ui.theme

import androidx.compose.ui.graphics.Color

val AmoledBlack = Color(0xFF000000)
val AmoledSurface = Color(0xFF121212)

val DarkBackground = Color(0xFF1E1E1E)
val DarkSurface = Color(0xFF121212)

val GoogleDarkBackground = Color(0xFF1F1F1F)
val GoogleDarkSurface = Color(0xFF2D2D2D)

val PlapserPrimary = Color(0xFF7131C0)
val PlapserSecondary = Color(0xFF673AB7)
val PlapserTertiary = Color(0xFF9C27B0)

val SolarizedBase02 = Color(0xFF073642)
val SolarizedBase03 = Color(0xFF002B36)
