/*
 * Holds the appearance settings the UI reads at runtime as one immutable value.
 */
package xxx.ximerix.plapser2.ui.theme

import xxx.ximerix.plapser2.data.model.GradientBackgroundConfig
import xxx.ximerix.plapser2.data.model.ListAppearAnimation
import xxx.ximerix.plapser2.data.model.ListAppearMode
import xxx.ximerix.plapser2.data.model.ScheduleDividerStyle

/**
 * As a data class it compares by field values, so providing an equal instance counts as no change
 * for the composition local.
 */
data class AppThemeRuntimeConfig(
    val gradientBackground: GradientBackgroundConfig,
    val dividerStyle: ScheduleDividerStyle,
    val wavyDividerAmplitude: Float,
    val listAppearMode: ListAppearMode,
    val listAppearAnimation: ListAppearAnimation,
    val listAppearDurationMs: Int
)
