/*
 * Builds the settings tab as a LazyColumn of sections. It reads preferences from the view model
 * and writes through the view model's update methods or the callbacks passed in. The name and API
 * URL fields each edit a local state. A pair of effects per field keeps that state and the stored
 * value in step. Two local flags can replace the whole list with the theme or notification
 * sub-screen until that screen's back callback clears its flag. SectionTitle, RadioRow and
 * OutlinedResetButton are small building blocks used by the list.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import xxx.ximerix.plapser2.data.model.CabinetUserAgentMode
import xxx.ximerix.plapser2.data.model.HomeScheduleScope
import xxx.ximerix.plapser2.data.model.UiScaleDefaults
import xxx.ximerix.plapser2.data.model.UpdateCheckInterval
import xxx.ximerix.plapser2.ui.screens.settings.AdvancedThemeSettingsScreen
import xxx.ximerix.plapser2.ui.screens.settings.NotificationSettingsScreen
import xxx.ximerix.plapser2.ui.screens.settings.SwitchRow
import xxx.ximerix.plapser2.ui.screens.settings.`ComposableSingletons$ThemeSettingsSectionKt`
import xxx.ximerix.plapser2.ui.theme.AccentColorPicker
import xxx.ximerix.plapser2.ui.viewmodel.SettingsViewModel

/** The settings tab; the appearance and notification sub-screens open in its place. */
@Suppress("UNCHECKED_CAST")
@Composable
fun SettingsScreen(
    viewModel: SettingsViewModel,
    onCheckForUpdates: () -> Unit,
    onUpdateCheckIntervalChange: (UpdateCheckInterval) -> Unit,
) {
    val userPrefs = viewModel.userPreferences.collectAsState()
    // Both flags start false and use a plain remember, so an open sub-screen closes after a
    // configuration change.
    val showAdvancedTheme = remember { mutableStateOf(false) }
    val showNotifications = remember { mutableStateOf(false) }
    // The text fields edit local copies; the debounced savers store them, and a change of the
    // stored value is copied back.
    val localName = remember { mutableStateOf(userPrefs.value.name) }
    // Keyed on the stored name, so this effect reruns each time the stored value changes, for
    // example after a save or reset.
    LaunchedEffect(userPrefs.value.name) { syncLocalName(localName, userPrefs) }
    // Each keystroke changes the key, which cancels the running effect's coroutine before a new
    // one starts. This is what lets a save wait for typing to pause.
    LaunchedEffect(localName.value) { debounceUserNameSave(viewModel, localName, userPrefs) }
    val localApiUrl = remember { mutableStateOf(userPrefs.value.apiBaseUrl) }
    LaunchedEffect(userPrefs.value.apiBaseUrl) { syncLocalApiUrl(localApiUrl, userPrefs) }
    // The URL field follows the same pattern as the name field: a keyed sync from the store, and a
    // restart on each edit.
    LaunchedEffect(localApiUrl.value) { debounceApiBaseUrlSave(viewModel, localApiUrl, userPrefs) }

    // The effects above are called before these early returns, so pending saves keep running while
    // a sub-screen is shown. If both flags were true, the theme screen would win because it is
    // checked first.
    if (showAdvancedTheme.value) {
        AdvancedThemeSettingsScreen(viewModel) { showAdvancedTheme.value = false }
        return
    }
    if (showNotifications.value) {
        NotificationSettingsScreen(userPrefs.value.notifications, viewModel::updateNotifications) { showNotifications.value = false }
        return
    }
    // One snapshot of the preferences is read here, and every item below uses it.
    val prefs = userPrefs.value
    LazyColumn(
        Modifier.fillMaxSize().padding(horizontal = 16.dp),
        contentPadding = PaddingValues(bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item { SectionTitle("Профиль") }
        item {
            OutlinedTextField(
                localName.value, { localName.value = it }, Modifier.fillMaxWidth(),
                label = { Text("Группа или ФИО преподавателя") }, singleLine = true,
            )
        }
        item {
            Column {
                SectionTitle("Главный экран")
                // One radio row for each HomeScheduleScope entry. DAY is labelled "День", and
                // every other entry "Неделя".
                for (scope in HomeScheduleScope.entries) {
                    RadioRow(
                        if (scope == HomeScheduleScope.DAY) "День" else "Неделя", prefs.homeScheduleScope == scope,
                        HomeScheduleScopeAction(viewModel, scope, 0), HomeScheduleScopeAction(viewModel, scope, 1),
                    )
                }
            }
        }
        item {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                SectionTitle("Оформление")
                SwitchRow("Material You", prefs.isMaterialYou, SettingsCallbacks(1, viewModel, SettingsViewModel::class.java, "updateMaterialYou", "updateMaterialYou(Z)V", 0, 4) as (Boolean) -> Unit)
                AccentColorPicker(prefs.accentColor, SettingsCallbacks(1, viewModel, SettingsViewModel::class.java, "updateAccentColor", "updateAccentColor(I)V", 0, 8) as (Int) -> Unit, Modifier)
                SwitchRow("Подписи в панели навигации", prefs.showNavigationBarLabels, SettingsCallbacks(1, viewModel, SettingsViewModel::class.java, "updateShowNavigationBarLabels", "updateShowNavigationBarLabels(Z)V", 0, 7) as (Boolean) -> Unit)
                SwitchRow("Скрывать шапку расписания при прокрутке", prefs.scrollScheduleHeader, viewModel::updateScrollScheduleHeader)
                // The label is formatted from the same uiScale value that the slider shows.
                Text("Масштаб интерфейса: " + UiScaleDefaults.label(prefs.uiScale))
                // The slider is bounded by MIN..MAX. A Slider reports values continuously while
                // dragging, so updateUiScale receives every intermediate value, not just the final
                // one.
                Slider(prefs.uiScale, viewModel::updateUiScale, valueRange = UiScaleDefaults.MIN..UiScaleDefaults.MAX)
                OutlinedButton(
                    { showAdvancedTheme.value = true }, Modifier.fillMaxWidth(),
                    content = `ComposableSingletons$ThemeSettingsSectionKt`.lambda_1,
                )
            }
        }
        item { ApiUrlItems(showNotifications as MutableState<Any>, 2)(this) }
        item {
            Column {
                SectionTitle("Кабинет: User-Agent")
                // The enum constant's name is shown as the label, exactly as declared.
                for (mode in CabinetUserAgentMode.entries) {
                    RadioRow(mode.name, prefs.cabinetUserAgentMode == mode, UserAgentModeAction(viewModel, mode, 0), UserAgentModeAction(viewModel, mode, 1))
                }
            }
        }
        item { ApiUrlItems(localApiUrl as MutableState<Any>, 0)(this) }
        item {
            Column {
                SectionTitle("Карта кампуса")
                SwitchRow("Отладочный слой карты", prefs.campusMapDebugOverlay, viewModel::updateCampusMapDebugOverlay)
                SwitchRow("Фон выбора корпуса", prefs.campusMapPickerBackground, viewModel::updateCampusMapPickerBackground)
            }
        }
        item {
            Column {
                SectionTitle("Проверка обновлений")
                // One radio row for each UpdateCheckInterval, labelled with its settingsLabel. The
                // choice goes to the caller's callback, not to the view model.
                for (interval in UpdateCheckInterval.entries) {
                    RadioRow(
                        interval.settingsLabel, prefs.updateCheckInterval == interval,
                        UpdateIntervalAction(onUpdateCheckIntervalChange, interval, 0), UpdateIntervalAction(onUpdateCheckIntervalChange, interval, 1),
                    )
                }
            }
        }
        item { CheckForUpdatesButton(onCheckForUpdates, 0)(this) }
        item { SettingsResetButtons(viewModel, 0)(this) }
    }
}

@Composable
private fun SectionTitle(text: String) {
    // Section headings use the theme's titleMedium style.
    Text(text, style = MaterialTheme.typography.titleMedium)
}

@Composable
private fun RadioRow(label: String, selected: Boolean, onRowClick: () -> Unit, onRadioClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().selectable(selected, onClick = onRowClick, role = Role.RadioButton),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected, onRadioClick)
        Text(label)
    }
}

@Composable
fun OutlinedResetButton(label: String, onClick: () -> Unit) {
    // Fills the width, so a stack of these buttons lines up in the list.
    OutlinedButton(onClick, Modifier.fillMaxWidth()) { Text(label) }
}
