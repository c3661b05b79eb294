/*
 * Exposes the palette mapping as a ColorScheme extension that delegates to
 * CampusMapThemePaletteMapper.from.
 */
@file:JvmName("CampusMapThemePaletteMapperKt")

package xxx.ximerix.plapser2.campus.ui

import androidx.compose.material3.ColorScheme

import xxx.ximerix.plapser2.campus.CampusMapThemePalette

fun ColorScheme.toCampusMapPalette(): CampusMapThemePalette {
    return CampusMapThemePaletteMapper.from(this)
}
