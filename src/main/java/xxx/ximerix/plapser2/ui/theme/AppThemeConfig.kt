/*
 * Supplies the theme settings that composables read through a composition local: a default value
 * used where no provider sets one, and a mapping that builds the same settings from saved user
 * preferences.
 */
package xxx.ximerix.plapser2.ui.theme

import androidx.compose.runtime.compositionLocalOf
import xxx.ximerix.plapser2.data.model.GradientBackgroundConfig
import xxx.ximerix.plapser2.data.model.ListAppearAnimation
import xxx.ximerix.plapser2.data.model.ListAppearMode
import xxx.ximerix.plapser2.data.model.ScheduleDividerStyle
import xxx.ximerix.plapser2.data.model.UserPreferences

/**
 * This default applies only where no CompositionLocalProvider supplies a value, and changing the
 * provided value recomposes only the readers of this local.
 */
val LocalAppThemeConfig = compositionLocalOf {
    AppThemeRuntimeConfig(
        gradientBackground = GradientBackgroundConfig(),
        dividerStyle = ScheduleDividerStyle.WAVY,
        wavyDividerAmplitude = 8f,
        listAppearMode = ListAppearMode.SPAWN,
        listAppearAnimation = ListAppearAnimation.FADE_DOWN,
        listAppearDurationMs = 400
    )
}

/**
 * Copies each field by name, so a new field in AppThemeRuntimeConfig needs a matching argument
 * here.
 */
fun UserPreferences.toThemeRuntimeConfig() = AppThemeRuntimeConfig(
    gradientBackground = gradientBackground,
    dividerStyle = dividerStyle,
    wavyDividerAmplitude = wavyDividerAmplitude,
    listAppearMode = listAppearMode,
    listAppearAnimation = listAppearAnimation,
    listAppearDurationMs = listAppearDurationMs
)
