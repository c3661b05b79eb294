/*
 * Converts a Material 3 ColorScheme into a CampusMapThemePalette by turning each chosen color role
 * into an ARGB int with toArgb. The result holds plain integers, with no Compose Color types.
 */
package xxx.ximerix.plapser2.campus.ui

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.toArgb

import xxx.ximerix.plapser2.campus.CampusMapThemePalette

object CampusMapThemePaletteMapper {
    /**
     * Sixteen roles are copied one to one by name; others such as onTertiary or error are not part
     * of the palette.
     */
    fun from(scheme: ColorScheme): CampusMapThemePalette = CampusMapThemePalette(
        primary = scheme.primary.toArgb(),
        onPrimary = scheme.onPrimary.toArgb(),
        primaryContainer = scheme.primaryContainer.toArgb(),
        onPrimaryContainer = scheme.onPrimaryContainer.toArgb(),
        secondary = scheme.secondary.toArgb(),
        onSecondary = scheme.onSecondary.toArgb(),
        secondaryContainer = scheme.secondaryContainer.toArgb(),
        onSecondaryContainer = scheme.onSecondaryContainer.toArgb(),
        tertiary = scheme.tertiary.toArgb(),
        tertiaryContainer = scheme.tertiaryContainer.toArgb(),
        surface = scheme.surface.toArgb(),
        onSurface = scheme.onSurface.toArgb(),
        surfaceVariant = scheme.surfaceVariant.toArgb(),
        onSurfaceVariant = scheme.onSurfaceVariant.toArgb(),
        outline = scheme.outline.toArgb(),
        background = scheme.background.toArgb(),
    )
}
