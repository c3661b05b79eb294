package xxx.ximerix.plapser2.ui.screens

import xxx.ximerix.plapser2.ui.theme.ThemeColorPickerLambda3

class MainScreenHomeScheduleControls1(
    val onSetShowWeek: (Boolean) -> Unit,
    val showWeek: Boolean
) : (androidx.compose.foundation.layout.FlowRowScope, androidx.compose.runtime.Composer, Int) -> Unit {
    override fun invoke(
        scope: androidx.compose.foundation.layout.FlowRowScope,
        composer: androidx.compose.runtime.Composer,
        changed: Int
    ) {
        // The two chips are mutually exclusive views of showWeek: this one is selected when
        // showWeek is false, the next when it is true.
        androidx.compose.material3.FilterChip(
            selected = !showWeek,
            onClick = androidx.compose.runtime.remember(onSetShowWeek) { ThemeColorPickerLambda3(onSetShowWeek, 1) },
            label = `ComposableSingletons$MainScreenKt`.lambda_12,
            leadingIcon = `ComposableSingletons$MainScreenKt`.lambda_13
        )
        androidx.compose.material3.FilterChip(
            selected = showWeek,
            onClick = androidx.compose.runtime.remember(onSetShowWeek) { ThemeColorPickerLambda3(onSetShowWeek, 2) },
            label = `ComposableSingletons$MainScreenKt`.lambda_14,
            leadingIcon = `ComposableSingletons$MainScreenKt`.lambda_15
        )
    }
}
