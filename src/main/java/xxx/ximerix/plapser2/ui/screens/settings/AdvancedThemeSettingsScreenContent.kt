/*
 * Builds the advanced theme settings page as one scrolling column in which fixed items alternate
 * with interactive groups for palette, dark background theme, gradient, list appearance and
 * dividers. Each interactive group reads the current UserPreferences from the passed State and
 * writes changes back through SettingsViewModel, so the controls show whatever the view model last
 * stored once that state updates. The AMOLED theme row also counts taps in fields held on the view
 * model, and enough quick taps raise an easter-egg flag.
 */
package xxx.ximerix.plapser2.ui.screens.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.unit.dp
import xxx.ximerix.plapser2.data.model.BackgroundTheme
import xxx.ximerix.plapser2.data.model.UserPreferences
import xxx.ximerix.plapser2.ui.viewmodel.SettingsViewModel
import xxx.ximerix.plapser2.util.AppLogger
import xxx.ximerix.plapser2.util.ParserWarmupGate

@Composable
internal fun AdvancedThemeSettingsScreenContent(
    padding: PaddingValues,
    userPrefs: State<UserPreferences>,
    viewModel: SettingsViewModel,
    haptic: HapticFeedback,
) {
    // The singletons holder supplies item contents that take nothing from this function's
    // parameters, so those items do not change with preferences.
    val singletons = `ComposableSingletons$AdvancedThemeSettingsScreenKt`
    // The column fills the screen, applies the incoming padding and then 16 dp on each side, and
    // spacedBy puts 16 dp between every item, including the fixed ones.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        item(content = singletons.lambda_4)
        item(content = singletons.lambda_5)
        // paletteItems is called directly in the list scope rather than inside item, so it adds
        // its own list items.
        paletteItems(userPrefs, viewModel)
        item(content = singletons.lambda_6)
        item(content = singletons.lambda_7)
        // ThemeItems puts all of its rows inside one list item, so the whole radio group scrolls
        // as a single unit.
        item {
            ThemeItems(userPrefs, viewModel, haptic)
        }
        item(content = singletons.lambda_8)
        item(content = singletons.lambda_9)
        item { GradientItems(userPrefs, viewModel) }
        item(content = singletons.lambda_10)
        item(content = singletons.lambda_11)
        item { ListAppearItems(userPrefs, viewModel) }
        item(content = singletons.lambda_12)
        item(content = singletons.lambda_13)
        item { DividerItems(userPrefs, viewModel) }
        item(content = singletons.lambda_14)
    }
}
    
@Composable
private fun ThemeItems(
    userPrefs: State<UserPreferences>,
    viewModel: SettingsViewModel,
    haptic: HapticFeedback,
) {
    Text("Тёмная тема (оттенок фона)")
    Spacer(Modifier.height(8.dp))
    // Adds one row per BackgroundTheme entry in declaration order, and the label when below must
    // cover every entry, so a new entry also needs a label there.
    for (theme in BackgroundTheme.entries) {
        val isAmoled = theme == BackgroundTheme.AMOLED
        // The row and its radio button share this one lambda, so a tap on either counts once
        // toward the AMOLED streak.
        val onClick: () -> Unit = {
            if (isAmoled) {
                // Десять нажатий на AMOLED с паузами не более 5 с открывают пасхалку
                haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                val now = System.currentTimeMillis()
                // A gap of more than 5000 ms resets the streak before this tap is counted, so taps
                // at 0 s, 3 s and 9 s give counts 1, 2 and 1.
                if (now - viewModel.lastAmoledTapMs > 5000L) viewModel.amoledTapCount = 0
                viewModel.lastAmoledTapMs = now
                // The pre-increment inside this log message is what advances the counter, so
                // removing or reworking the log line stops the count.
                AppLogger.d("SettingsViewModel", "AMOLED easter egg tap ${++viewModel.amoledTapCount}/10")
                // The tenth tap within the window resets the count to 0, sets the flag and arms
                // ParserWarmupGate, and an eleventh quick tap starts a new streak at 1.
                if (viewModel.amoledTapCount >= 10) {
                    viewModel.amoledTapCount = 0
                    viewModel._showAmoledEasterEgg.value = true
                    ParserWarmupGate.armSyncSurfaceAfterEasterEgg()
                    AppLogger.i("SettingsViewModel", "AMOLED easter egg unlocked")
                }
            }
            if ((userPrefs.value.backgroundTheme) != theme) {
                viewModel.updateBackgroundTheme(theme)
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            RadioButton(selected = (userPrefs.value.backgroundTheme) == theme, onClick = onClick)
            Text(
                when (theme) {
                    BackgroundTheme.DEFAULT -> "Стандартный тёмный"
                    BackgroundTheme.SOLARIZED -> "Solarized Blue"
                    BackgroundTheme.GOOGLE_DARK -> "Google Dark"
                    BackgroundTheme.AMOLED -> "AMOLED Black"
                }
            )
        }
    }
}
