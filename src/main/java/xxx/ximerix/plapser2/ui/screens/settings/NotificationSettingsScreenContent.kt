/*
 * Renders one of three parts of the notification settings screen, chosen by kind: 0 is the
 * scrolling page body, 1 is a row of chips for reminderMinutesBefore, and any other value is the
 * settings form. Whichever branch runs uses the same captured preferences and onPreferencesChange.
 * The untyped arguments are cast only where a branch needs them.
 */
package xxx.ximerix.plapser2.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import xxx.ximerix.plapser2.data.model.NotificationPreferences
import xxx.ximerix.plapser2.ui.components.WrappingFlow

// Extracted from: NotificationSettingsScreen (lambda)
internal class NotificationSettingsScreenContent(
    private val kind: Int,
    private val preferences: NotificationPreferences,
    private val onPreferencesChange: (NotificationPreferences) -> Unit,
) {
    /**
     * Needed for the unchecked cast of onPreferencesChange to (Any?) -> Unit in the chip branch.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(
        arg0: Any?,
        arg1: Any?,
        arg2: Any?,
    ) {
        when (kind) {
            0 -> {
                // Only kind 0 reads arg0, which must be PaddingValues or the cast throws
                // ClassCastException; arg1 and arg2 are never read.
                val padding = arg0 as PaddingValues
                // The incoming padding is applied first, and then 16dp more is added on the left
                // and right.
                LazyColumn(
                    contentPadding = PaddingValues(bottom = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .padding(horizontal = 16.dp),
                ) {
                    NotificationSettingsItems(
                        preferences = preferences,
                        onPreferencesChange = onPreferencesChange,
                    )
                }
            }
            1 -> {
                WrappingFlow(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // One chip is shown per option, and a chip is selected when its option equals
                    // reminderMinutesBefore.
                    NotificationPreferences.MINUTES_BEFORE_OPTIONS.forEach { option ->
                        FilterChip(
                            selected = preferences.reminderMinutesBefore == option,
                            onClick = remember(onPreferencesChange, preferences, option) {
                                // Because remember is keyed on all three inputs, a new preferences
                                // value builds a new handler instead of reusing one bound to the
                                // old copy.
                                GradientOrNotificationUpdate(1, onPreferencesChange as (Any?) -> Unit, preferences, option)
                            },
                            label = { Text("$option мин") },
                        )
                    }
                }
            }
            else -> {
                // Passes autoRequestPermission as false and leaves the modifier at its default.
                NotificationSettingsForm(
                    preferences = preferences,
                    onPreferencesChange = onPreferencesChange,
                    autoRequestPermission = false,
                )
            }
        }
    }
}
