/*
 * Draws two filter chips into a flow row as a two-way toggle driven by showWeek, so exactly one
 * chip is selected at a time. Both click handlers wrap the same onSetShowWeek callback, each with
 * its own tag (1 or 2).
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.FilterChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import xxx.ximerix.plapser2.ui.theme.ThemeColorPickerCallback

class MainScreenHomeScheduleControls1(
    val onSetShowWeek: (Boolean) -> Unit,
    val showWeek: Boolean
) {
    @Composable
    operator fun FlowRowScope.invoke() {
        // Selected only when showWeek is false. The remembered click handler is rebuilt only when
        // onSetShowWeek changes.
        FilterChip(
            selected = !showWeek,
            onClick = remember(onSetShowWeek) { ThemeColorPickerCallback(onSetShowWeek, 1) as () -> Unit },
            label = `ComposableSingletons$MainScreenKt`.lambda_12,
            leadingIcon = `ComposableSingletons$MainScreenKt`.lambda_13
        )
        FilterChip(
            selected = showWeek,
            onClick = remember(onSetShowWeek) { ThemeColorPickerCallback(onSetShowWeek, 2) as () -> Unit },
            label = `ComposableSingletons$MainScreenKt`.lambda_14,
            leadingIcon = `ComposableSingletons$MainScreenKt`.lambda_15
        )
    }
}
