/*
 * Composes the appearance settings sub-screen and the sections it is built from: palette rows, the
 * gradient background editor, list-appear choices and divider choices. Every section reads the
 * same UserPreferences State. Changes go back to SettingsViewModel, either through method
 * references wrapped in SettingsCallbacks or through helper objects chosen by a selector number.
 * The screen also watches an easter-egg flag, feeding it to a motion sampler and showing a dialog
 * while it is set.
 */
package xxx.ximerix.plapser2.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import xxx.ximerix.plapser2.RoomDatabaseLambda
import xxx.ximerix.plapser2.WorkTagDaoLambda
import xxx.ximerix.plapser2.data.model.GradientBackgroundConfig
import xxx.ximerix.plapser2.data.model.GradientType
import xxx.ximerix.plapser2.data.model.ListAppearAnimation
import xxx.ximerix.plapser2.data.model.ListAppearDuration
import xxx.ximerix.plapser2.data.model.ListAppearMode
import xxx.ximerix.plapser2.data.model.PaletteColorRole
import xxx.ximerix.plapser2.data.model.ScheduleDividerStyle
import xxx.ximerix.plapser2.data.model.UserPreferences
import xxx.ximerix.plapser2.ui.components.WrappingFlow
import xxx.ximerix.plapser2.ui.screens.SettingsResetButtons
import xxx.ximerix.plapser2.ui.theme.ColorPickerField
import xxx.ximerix.plapser2.ui.theme.PaletteRolePicker
import xxx.ximerix.plapser2.ui.screens.SettingsCallbacks
import xxx.ximerix.plapser2.ui.viewmodel.SettingsViewModel
import xxx.ximerix.plapser2.ui.components.EasterEggDialog
import xxx.ximerix.plapser2.ui.components.MotionPulseSampler
import xxx.ximerix.plapser2.util.AppLogger

/** The appearance sub-screen of the settings tab: palette, background, gradient, list and dividers. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdvancedThemeSettingsScreen(viewModel: SettingsViewModel, onBack: () -> Unit) {
    // Kept as a State object instead of being unwrapped, so each section reads .value itself where
    // it composes.
    val userPrefs = viewModel.userPreferences.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                title = `ComposableSingletons$AdvancedThemeSettingsScreenKt`.lambda_1,
                navigationIcon = { IconButton(onBack, content = `ComposableSingletons$AdvancedThemeSettingsScreenKt`.lambda_2) },
            )
        },
    ) { padding ->
        AdvancedThemeSettingsScreenContent(padding, userPrefs, viewModel, LocalHapticFeedback.current)
    }
    // This flag drives both the motion sampler and the dialog below; pulses go to onMotionPulse
    // through the wrapped method reference.
    val showAmoledEasterEgg = viewModel.showAmoledEasterEgg.collectAsState()
    MotionPulseSampler(showAmoledEasterEgg.value, SettingsCallbacks(1, viewModel, SettingsViewModel::class.java, "onMotionPulse", "onMotionPulse(F)V", 0, 0) as (Float) -> Unit)
    if (showAmoledEasterEgg.value) {
        // Dismissing clears the flag by writing the view model's backing flow directly, which
        // removes the dialog on the next recomposition. The second lambda only logs the readiness
        // value it receives.
        EasterEggDialog({ viewModel._showAmoledEasterEgg.value = false }) { AppLogger.d("SettingsViewModel", "AMOLED video ready=$it") }
    }
}

/**
 * Adds one lazy item per PaletteColorRole entry, in enum order. Each picker gets the stored
 * override and the colour the current theme resolves for that role, as an ARGB Int. Changes go
 * through WorkTagDaoLambda with selector 18 and the role, typed as (Int?) -> Unit so that null can
 * be passed.
 */
internal fun LazyListScope.paletteItems(userPrefs: State<UserPreferences>, viewModel: SettingsViewModel) {
    items(PaletteColorRole.entries) { role ->
        PaletteRolePicker(
            role.label,
            userPrefs.value.paletteOverrides.colorFor(role),
            MaterialTheme.colorScheme.colorFor(role).toArgb(),
            WorkTagDaoLambda(viewModel, 18, role) as (Int?) -> Unit,
        )
    }
    // A single trailing item holds the reset buttons, built by SettingsResetButtons with selector
    // 1.
    item { SettingsResetButtons(viewModel, 1)(this) }
}

/**
 * Maps each role to the ColorScheme slot of the same name. The when has no else branch, so adding
 * a PaletteColorRole entry will not compile until it is mapped here.
 */
private fun ColorScheme.colorFor(role: PaletteColorRole): Color = when (role) {
    PaletteColorRole.PRIMARY -> primary
    PaletteColorRole.ON_PRIMARY -> onPrimary
    PaletteColorRole.PRIMARY_CONTAINER -> primaryContainer
    PaletteColorRole.ON_PRIMARY_CONTAINER -> onPrimaryContainer
    PaletteColorRole.SECONDARY -> secondary
    PaletteColorRole.ON_SECONDARY -> onSecondary
    PaletteColorRole.SECONDARY_CONTAINER -> secondaryContainer
    PaletteColorRole.ON_SECONDARY_CONTAINER -> onSecondaryContainer
    PaletteColorRole.TERTIARY -> tertiary
    PaletteColorRole.ON_TERTIARY -> onTertiary
    PaletteColorRole.TERTIARY_CONTAINER -> tertiaryContainer
    PaletteColorRole.ON_TERTIARY_CONTAINER -> onTertiaryContainer
    PaletteColorRole.BACKGROUND -> background
    PaletteColorRole.ON_BACKGROUND -> onBackground
    PaletteColorRole.SURFACE -> surface
    PaletteColorRole.ON_SURFACE -> onSurface
    PaletteColorRole.SURFACE_VARIANT -> surfaceVariant
    PaletteColorRole.ON_SURFACE_VARIANT -> onSurfaceVariant
    PaletteColorRole.OUTLINE -> outline
    PaletteColorRole.OUTLINE_VARIANT -> outlineVariant
    PaletteColorRole.ERROR -> error
    PaletteColorRole.ON_ERROR -> onError
    PaletteColorRole.ERROR_CONTAINER -> errorContainer
    PaletteColorRole.ON_ERROR_CONTAINER -> onErrorContainer
}

/**
 * The whole row is toggleable with Role.Switch, and the Switch gets a null onCheckedChange. A tap
 * anywhere in the row therefore flips the value exactly once, and accessibility treats the row as
 * one switch.
 */
@Composable
internal fun SwitchRow(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth().toggleable(checked, onValueChange = onCheckedChange, role = Role.Switch), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f))
        Switch(checked, onCheckedChange = null)
    }
}

@Composable
internal fun GradientItems(userPrefs: State<UserPreferences>, viewModel: SettingsViewModel) {
    val gradient = userPrefs.value.gradientBackground
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        SwitchRow("Градиент за экраном", gradient.enabled, GradientEdit(userPrefs, 0, viewModel))
        // Opacity, type and colours are composed only while the gradient is on.
        if (gradient.enabled) {
            // The alpha is shown as a truncated percentage: 0.35 gives 35% and 0.999 gives 99%.
            Text("Непрозрачность: ${(gradient.alpha * 100).toInt()}%")
            // No valueRange is passed, so the slider uses its default range of 0 to 1, the same
            // scale as the alpha.
            Slider(gradient.alpha, GradientEdit(userPrefs, 1, viewModel))
            WrappingFlow(Modifier.fillMaxWidth()) {
                for (type in GradientType.entries) {
                    FilterChip(gradient.type == type, GradientTypeSelection(viewModel, userPrefs, type), { Text(type.name) })
                }
            }
            // The colour editor reports a whole new config, which goes to updateGradientBackground
            // unchanged.
            GradientColorsEditor(gradient, SettingsCallbacks(1, viewModel, SettingsViewModel::class.java, "updateGradientBackground", "updateGradientBackground(Lxxx/ximerix/plapser2/data/model/GradientBackgroundConfig;)V", 0, 6) as (GradientBackgroundConfig) -> Unit)
        }
    }
}

/**
 * The cast at the remove button is unchecked, hence the suppression.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun GradientColorsEditor(config: GradientBackgroundConfig, onChange: (GradientBackgroundConfig) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // One row per colour, numbered from 1, so index 0 shows as "Цвет 1".
        config.colors.forEachIndexed { index, color ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                ColorPickerField("Цвет ${index + 1}", color, GradientColorChange(config, index, onChange), Modifier.weight(1f))
                // Remove is offered only while more than one colour is listed.
                if (config.colors.size > 1) {
                    TextButton(GradientOrNotificationUpdate(0, onChange as (Any?) -> Unit, config, index)) { Text("Удалить") }
                }
            }
        }
        // Adding repeats the last colour, so [red, blue] becomes [red, blue, blue].
        TextButton({ onChange(config.copy(colors = config.colors + config.colors.last())) }) { Text("Добавить цвет") }
    }
}

@Composable
internal fun ListAppearItems(userPrefs: State<UserPreferences>, viewModel: SettingsViewModel) {
    val prefs = userPrefs.value
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Появление строк списка")
        WrappingFlow(Modifier.fillMaxWidth()) {
            for (mode in ListAppearMode.entries) {
                FilterChip(prefs.listAppearMode == mode, ListAppearModeAction(viewModel, mode), { Text(mode.name) })
            }
        }
        Text("Анимация")
        WrappingFlow(Modifier.fillMaxWidth()) {
            for (animation in ListAppearAnimation.entries) {
                FilterChip(prefs.listAppearAnimation == animation, ListAppearAnimationAction(viewModel, animation), { Text(animation.name) })
            }
        }
        Text("Длительность: ${prefs.listAppearDurationMs} мс")
        // The slider works in floats from ListAppearDuration.MIN_MS to MAX_MS, and the label above
        // shows the stored millisecond value. Changes go through RoomDatabaseLambda with selector
        // 12.
        Slider(
            prefs.listAppearDurationMs.toFloat(),
            RoomDatabaseLambda(12, viewModel) as (Float) -> Unit,
            valueRange = ListAppearDuration.MIN_MS.toFloat()..ListAppearDuration.MAX_MS.toFloat(),
        )
    }
}

@Composable
internal fun DividerItems(userPrefs: State<UserPreferences>, viewModel: SettingsViewModel) {
    val prefs = userPrefs.value
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        WrappingFlow(Modifier.fillMaxWidth()) {
            for (style in ScheduleDividerStyle.entries) {
                FilterChip(prefs.dividerStyle == style, DividerStyleAction(viewModel, style), { Text(style.name) })
            }
        }
        // The amplitude controls appear only for the WAVY style.
        if (prefs.dividerStyle == ScheduleDividerStyle.WAVY) {
            // The label truncates, so an amplitude of 4.7 shows as 4.
            Text("Амплитуда волны: ${prefs.wavyDividerAmplitude.toInt()}")
            // The slider limits the amplitude to 1 through 12 and passes each new value to
            // updateWavyDividerAmplitude.
            Slider(prefs.wavyDividerAmplitude, SettingsCallbacks(1, viewModel, SettingsViewModel::class.java, "updateWavyDividerAmplitude", "updateWavyDividerAmplitude(F)V", 0, 5) as (Float) -> Unit, valueRange = 1f..12f)
        }
    }
}
