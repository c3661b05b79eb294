package xxx.ximerix.plapser2.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Density
import xxx.ximerix.plapser2.data.model.UiScaleDefaults
import xxx.ximerix.plapser2.data.model.UserPreferences

/** The app's Material theme from the user's colour settings, with the status bar styled to match. */
@Composable
fun Plapser2Theme(
    userPreferences: UserPreferences,
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // The same scheme styles the status bar and the MaterialTheme below, so the two always match.
    val scheme = resolveAppColorScheme(LocalContext.current, darkTheme, userPreferences)
    val view = LocalView.current
    // Previews run in inspection mode, so the status bar is styled only on a device.
    if (!LocalInspectionMode.current) {
        // SideEffect runs after every successful composition, so the bar follows each change of
        // scheme or dark mode.
        SideEffect { ThemeAction(view, scheme, darkTheme)() }
    }
    MaterialTheme(colorScheme = scheme, typography = Typography, content = content)
}

/** Scales every dp and sp below it by the user's UI scale, clamped to [UiScaleDefaults]' range. */
@Composable
fun ProvideUiScale(scale: Float, content: @Composable () -> Unit) {
    val density = LocalDensity.current
    CompositionLocalProvider(
        LocalDensity provides Density(density.density * UiScaleDefaults.coerce(scale), density.fontScale),
    ) {
        ProvideUiScaleContent(0, content)()
    }
}
