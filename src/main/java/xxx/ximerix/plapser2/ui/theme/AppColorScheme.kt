/*
 * Builds the Material 3 color scheme for the app in three stages, each a copy of the result of the
 * one before, so later stages win. First comes a base scheme: the system's dynamic colors when
 * Material You is on and the device runs API 31 or higher, otherwise a static scheme whose primary
 * is the user's accent color. Second, in dark mode only, a background preset may replace
 * background and surface. Third, any non-null palette override replaces its matching role, and
 * every other role is left as it was.
 */
package xxx.ximerix.plapser2.ui.theme

import android.content.Context
import android.os.Build
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import xxx.ximerix.plapser2.data.model.BackgroundTheme
import xxx.ximerix.plapser2.data.model.UserPreferences

/**
 * The default static dark color scheme
 */
private val DarkColorScheme = darkColorScheme(
    primary = PlapserPrimary,
    secondary = PlapserSecondary,
    tertiary = PlapserTertiary,
    background = DarkBackground,
    surface = DarkSurface
)

/**
 * The default static light color scheme
 */
private val LightColorScheme = lightColorScheme(
    primary = PlapserPrimary,
    secondary = PlapserSecondary,
    tertiary = PlapserTertiary,
)

/**
 * Determines the best contrast color (black or white) for text drawn on top of the given color.
 */
private fun Color.onColor(): Color {
    // Weighs the stored red, green and blue components (each 0 to 1) with luma coefficients. For
    // example, yellow (1, 1, 0) gives 0.2126 + 0.7152 = 0.9278, which is above 0.5, so black is
    // returned; pure blue gives 0.0722, so white is returned.
    return if (0.2126f * red + 0.7152f * green + 0.0722f * blue > 0.5f) Color.Black else Color.White
}

/**
 * Resolves the final [ColorScheme] to be used by the app based on user preferences and system capabilities.
 */
fun resolveAppColorScheme(
    context: Context,
    darkTheme: Boolean,
    userPreferences: UserPreferences
): ColorScheme {
    // 1. Resolve Base Scheme
    val baseScheme = when {
        // Material You (Dynamic Color) - Available on Android 12+ (API 31)
        userPreferences.isMaterialYou && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            // The accent color is not used in this branch, because the dynamic scheme supplies
            // primary and onPrimary itself.
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }

        // Custom Accent Color (Manually overrides primary/onPrimary)
        else -> {
            // This branch is also taken when Material You is on but the device is below API 31, so
            // those devices get the accent color.
            val accent = Color(userPreferences.accentColor)
            if (darkTheme) {
                // Only primary and onPrimary change; every other role keeps the static dark
                // default.
                DarkColorScheme.copy(primary = accent, onPrimary = accent.onColor())
            } else {
                LightColorScheme.copy(primary = accent, onPrimary = accent.onColor())
            }
        }
    }

    // 2. Manual Overrides (Background Presets)
    // Only active in Dark Mode
    val themedScheme = if (darkTheme) {
        // The result of this when is used as a value, so it must cover every BackgroundTheme;
        // adding an enum value requires a new branch here.
        when (userPreferences.backgroundTheme) {
            // Only background and surface are replaced; onBackground and onSurface keep their
            // values from the base scheme.
            BackgroundTheme.GOOGLE_DARK -> baseScheme.copy(
                background = GoogleDarkBackground,
                surface = GoogleDarkSurface
            )
            BackgroundTheme.SOLARIZED -> baseScheme.copy(
                background = SolarizedBase03,
                surface = SolarizedBase02
            )
            BackgroundTheme.AMOLED -> baseScheme.copy(
                background = AmoledBlack,
                surface = AmoledSurface
            )
            // Keeps the base background, which is DarkBackground and DarkSurface on the static
            // path and the wallpaper-derived colors on the dynamic path.
            BackgroundTheme.DEFAULT -> baseScheme
        }
    } else {
        // In light mode the backgroundTheme preference is ignored entirely.
        baseScheme
    }

    // 3. Advanced Accent Overrides (Persistent Custom Colors)
    val overrides = userPreferences.paletteOverrides
    return if (!overrides.isEmpty) {
        // Each role falls back to themedScheme when its override is null. If primary is overridden
        // without onPrimary, the onPrimary worked out from the accent color stays, even though it
        // may not suit the new primary.
        themedScheme.copy(
            primary = overrides.primary?.let { Color(it) } ?: themedScheme.primary,
            onPrimary = overrides.onPrimary?.let { Color(it) } ?: themedScheme.onPrimary,
            primaryContainer = overrides.primaryContainer?.let { Color(it) } ?: themedScheme.primaryContainer,
            onPrimaryContainer = overrides.onPrimaryContainer?.let { Color(it) } ?: themedScheme.onPrimaryContainer,
            secondary = overrides.secondary?.let { Color(it) } ?: themedScheme.secondary,
            onSecondary = overrides.onSecondary?.let { Color(it) } ?: themedScheme.onSecondary,
            secondaryContainer = overrides.secondaryContainer?.let { Color(it) } ?: themedScheme.secondaryContainer,
            onSecondaryContainer = overrides.onSecondaryContainer?.let { Color(it) } ?: themedScheme.onSecondaryContainer,
            tertiary = overrides.tertiary?.let { Color(it) } ?: themedScheme.tertiary,
            onTertiary = overrides.onTertiary?.let { Color(it) } ?: themedScheme.onTertiary,
            tertiaryContainer = overrides.tertiaryContainer?.let { Color(it) } ?: themedScheme.tertiaryContainer,
            onTertiaryContainer = overrides.onTertiaryContainer?.let { Color(it) } ?: themedScheme.onTertiaryContainer,
            background = overrides.background?.let { Color(it) } ?: themedScheme.background,
            onBackground = overrides.onBackground?.let { Color(it) } ?: themedScheme.onBackground,
            surface = overrides.surface?.let { Color(it) } ?: themedScheme.surface,
            onSurface = overrides.onSurface?.let { Color(it) } ?: themedScheme.onSurface,
            surfaceVariant = overrides.surfaceVariant?.let { Color(it) } ?: themedScheme.surfaceVariant,
            onSurfaceVariant = overrides.onSurfaceVariant?.let { Color(it) } ?: themedScheme.onSurfaceVariant,
            error = overrides.error?.let { Color(it) } ?: themedScheme.error,
            onError = overrides.onError?.let { Color(it) } ?: themedScheme.onError,
            errorContainer = overrides.errorContainer?.let { Color(it) } ?: themedScheme.errorContainer,
            onErrorContainer = overrides.onErrorContainer?.let { Color(it) } ?: themedScheme.onErrorContainer,
            outline = overrides.outline?.let { Color(it) } ?: themedScheme.outline,
            outlineVariant = overrides.outlineVariant?.let { Color(it) } ?: themedScheme.outlineVariant
        )
    } else {
        // When there are no overrides, the themed scheme is returned without another copy.
        themedScheme
    }
}
