/*
 * Builds the notification settings: the sub-screen wrapper, a lazy-list entry point, the
 * permission request helper, and the shared form with its toggle blocks, previews and
 * reminder-time controls. The form does not hold the preferences itself. Each control reports a
 * whole new NotificationPreferences through onPreferencesChange, and the caller's value comes back
 * as the preferences parameter. Local state covers only the permission flag and whether the time
 * picker is open. The permission launcher and context are also handed to each toggle helper.
 */
package xxx.ximerix.plapser2.ui.screens.settings

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationManagerCompat
import xxx.ximerix.plapser2.WorkTagDaoLambda
import xxx.ximerix.plapser2.data.model.NotificationPreferences
import xxx.ximerix.plapser2.data.model.ReminderTimeMode
import xxx.ximerix.plapser2.notify.NotificationCopy
import xxx.ximerix.plapser2.ui.theme.ProvideUiScaleContent

/** The notification settings sub-screen of the settings tab. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NotificationSettingsScreen(
    preferences: NotificationPreferences,
    update: (NotificationPreferences.() -> NotificationPreferences) -> Unit,
    onBack: () -> Unit,
) {
    // The content wants a plain new-value callback, but update takes a transform. Each new value n
    // is therefore wrapped as a transform that ignores the current receiver and returns n.
    Scaffold(
        topBar = {
            TopAppBar(
                title = `ComposableSingletons$NotificationSettingsScreenKt`.lambda_1,
                navigationIcon = { IconButton(onBack, content = `ComposableSingletons$NotificationSettingsScreenKt`.lambda_2) },
            )
        },
    ) { padding ->
        NotificationSettingsScreenContent(0, preferences, { n -> update { n } })(padding, null, null)
    }
}

fun LazyListScope.NotificationSettingsItems(
    preferences: NotificationPreferences,
    onPreferencesChange: (NotificationPreferences) -> Unit,
) {
    // The list items are built entirely by WorkTagDaoLambda with selector 20, from the preferences
    // and the callback.
    WorkTagDaoLambda(preferences, 20, onPreferencesChange)(this)
}

/** Asks for POST_NOTIFICATIONS when [enabled] and the system has notifications off (API 33+). */
internal fun requestPermissionIfNeeded(
    context: Context,
    launcher: ManagedActivityResultLauncher<String, Boolean>,
    enabled: Boolean,
) {
    // All three conditions must hold: the caller wants notifications, the device runs API 33 or
    // later (where POST_NOTIFICATIONS is a runtime permission), and notifications are currently
    // off for the app. Below API 33 nothing is launched.
    if (enabled && Build.VERSION.SDK_INT >= 33 && !NotificationManagerCompat.from(context).areNotificationsEnabled()) {
        launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }
}

/** The four notification kinds, the morning time and the permission button; shared with onboarding. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NotificationSettingsForm(
    preferences: NotificationPreferences,
    onPreferencesChange: (NotificationPreferences) -> Unit,
    modifier: Modifier = Modifier,
    autoRequestPermission: Boolean,
) {
    val context = LocalContext.current
    // Starts true, so the permission button below stays hidden unless this flag is later set to
    // false.
    val permissionGranted = remember { mutableStateOf(true) }
    // The permission result is handled by WorkTagDaoLambda with selector 19, which gets the
    // context and the flag above.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission(), WorkTagDaoLambda(context, 19, permissionGranted) as (Boolean) -> Unit)
    // Keyed on Unit, the check runs once when the form enters composition, using the preferences
    // and autoRequestPermission as they were then; later preference changes do not run it again.
    LaunchedEffect(Unit) { checkNotificationPermission(context, autoRequestPermission, preferences, permissionGranted, launcher) }
    val showTimePicker = remember { mutableStateOf(false) }

    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        if (!permissionGranted.value) {
            // The button always asks with enabled true, so only the API level and the current
            // system setting can stop the request.
            Button({ requestPermissionIfNeeded(context, launcher, true) }, content = `ComposableSingletons$NotificationSettingsScreenKt`.lambda_3)
        }
        // Each of the four blocks pairs a stored flag with NotificationPreferenceToggle, using
        // selectors 0 to 3 in this order, plus a sample NotificationCopy for the preview and a
        // test tag.
        NotificationToggleBlock(
            "Следующая пара", "Текущая или ближайшая пара в шторке",
            preferences.nextLessonEnabled, NotificationPreferenceToggle(onPreferencesChange, preferences, context, launcher, 0),
            NotificationCopy("Следующая пара", "Математика", "через 15 мин · 10:00 · 101"), "notify_next_lesson",
        )
        NotificationToggleBlock(
            "Пары на сегодня", "Утренняя сводка пар на день",
            preferences.todayLessonsEnabled, NotificationPreferenceToggle(onPreferencesChange, preferences, context, launcher, 1),
            NotificationCopy("Сегодня 2 пары", "08:30 Математика\n10:10 Физика", null), "notify_today",
        )
        NotificationToggleBlock(
            "Пары на завтра", "Вечерняя сводка пар на завтра",
            preferences.tomorrowLessonsEnabled, NotificationPreferenceToggle(onPreferencesChange, preferences, context, launcher, 2),
            NotificationCopy("Завтра 1 пара", "08:30 Математика", null), "notify_tomorrow",
        )
        NotificationToggleBlock(
            "Напоминание", "Напоминание собираться перед первой парой",
            preferences.remindersEnabled, NotificationPreferenceToggle(onPreferencesChange, preferences, context, launcher, 3),
            NotificationCopy("Пора собираться", "Математика", "в 08:30 · 101"), "notify_reminder",
        )
        // The reminder-time choice is shown only while morningKindsEnabled is true.
        if (preferences.morningKindsEnabled) {
            Text("Время утренних уведомлений", style = MaterialTheme.typography.titleSmall)
            // These two rows act as radio buttons over reminderTimeMode, and ReminderModeSelection
            // with selector 0 or 1 builds each click handler.
            ReminderModeRow("За N минут до первой пары", preferences.reminderTimeMode == ReminderTimeMode.BEFORE_FIRST_LESSON, ReminderModeSelection(0, onPreferencesChange, preferences))
            ReminderModeRow("В фиксированное время", preferences.reminderTimeMode == ReminderTimeMode.AT_FIXED_TIME, ReminderModeSelection(1, onPreferencesChange, preferences))
            if (preferences.reminderTimeMode == ReminderTimeMode.BEFORE_FIRST_LESSON) {
                // Before-first-lesson mode gets its controls from
                // NotificationSettingsScreenContent with selector 1. Fixed-time mode shows the
                // stored time and a button that opens the picker.
                NotificationSettingsScreenContent(1, preferences, onPreferencesChange)(null, null, null)
            } else {
                Text("Сейчас: " + preferences.formattedFixedTime())
                OutlinedButton({ showTimePicker.value = true }) { Text("Изменить время") }
            }
        }
    }

    if (showTimePicker.value) {
        // The picker state exists only while the dialog is open and starts from the stored hour
        // and minute, so cancelling and reopening shows the saved time again.
        val timePickerState = rememberTimePickerState(preferences.reminderHour, preferences.reminderMinute, is24Hour = true)
        AlertDialog(
            onDismissRequest = { showTimePicker.value = false },
            confirmButton = {
                TextButton({
                    // Confirm copies the preferences with the picked hour and minute, keeping
                    // every other field, reports the copy, then closes the dialog. Dismissing or
                    // cancelling drops the picked time.
                    onPreferencesChange(preferences.copy(reminderHour = timePickerState.hour, reminderMinute = timePickerState.minute))
                    showTimePicker.value = false
                }, content = `ComposableSingletons$NotificationSettingsScreenKt`.lambda_4)
            },
            dismissButton = { TextButton({ showTimePicker.value = false }, content = `ComposableSingletons$NotificationSettingsScreenKt`.lambda_5) },
            title = `ComposableSingletons$NotificationSettingsScreenKt`.lambda_6,
            text = { ProvideUiScaleContent(7, timePickerState)() },
        )
    }
}

/** A notification kind's switch, with a preview of what it posts. */
@Composable
fun NotificationToggleBlock(
    title: String,
    description: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    notificationCopy: NotificationCopy,
    testTag: String,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Same whole-row pattern as SwitchRow: the row takes the tap, and the Switch below has no
        // handler of its own.
        Row(
            Modifier.fillMaxWidth().toggleable(checked, onValueChange = onCheckedChange, role = Role.Switch),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f)) {
                Text(title, style = MaterialTheme.typography.titleSmall)
                Text(description, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            Switch(checked, onCheckedChange = null)
        }
        // The test tag goes on the preview card, not on the switch row.
        NotificationPreviewCard(notificationCopy, Modifier.fillMaxWidth(), testTag)
    }
}

@Composable
fun NotificationPreviewCard(copy: NotificationCopy, modifier: Modifier, testTag: String) {
    // Destructured in order as the title, the first line and an optional second line.
    val (title, line1, line2) = copy
    Card(modifier.testTag(testTag)) {
        Column(Modifier.padding(12.dp)) {
            Text(title, style = MaterialTheme.typography.labelLarge)
            Text(line1, style = MaterialTheme.typography.bodyMedium)
            // A null second line leaves the card with two lines.
            if (line2 != null) Text(line2, style = MaterialTheme.typography.bodySmall)
        }
    }
}

@Composable
fun ReminderModeRow(label: String, selected: Boolean, onClick: () -> Unit) {
    // The whole row is selectable as a radio button, and the RadioButton itself has a null
    // onClick, so one tap selects the row once.
    Row(
        Modifier.fillMaxWidth().selectable(selected, onClick = onClick, role = Role.RadioButton),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected, onClick = null)
        Text(label)
    }
}
