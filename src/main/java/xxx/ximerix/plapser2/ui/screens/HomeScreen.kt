/*
 * Renders the home tab, where the profile's own schedule is shown. HomeScreen collects the view
 * model's flows for the schedule, refresh state, day or week mode, preferences and suggestions. It
 * hands their State holders, not their current values, to the content from MainScreenHomeScreen3,
 * which runs inside ShareScheduleHost. HomeScheduleControls lays out the controls: the day or week
 * control, subgroup chips for students, and the search and share buttons.
 * ContextualSuggestionsSection comes after them. The chips only show the preferences they are
 * given; any change goes back through the callbacks.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.unit.dp
import xxx.ximerix.plapser2.WorkTagDaoLambda
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode
import xxx.ximerix.plapser2.data.model.UserPreferences
import xxx.ximerix.plapser2.data.model.UserRole
import xxx.ximerix.plapser2.ui.share.ShareScheduleHost
import xxx.ximerix.plapser2.ui.share.ShareScheduleIconButton
import xxx.ximerix.plapser2.ui.theme.ThemeColorPickerCallback
import xxx.ximerix.plapser2.ui.viewmodel.HomeViewModel
import xxx.ximerix.plapser2.ui.viewmodel.ScheduleUiState

/** A contextual suggestion: a teacher's name for a student, a group for a teacher. */
typealias ScheduleSuggestion = String

/** The home tab: the profile's own schedule by day or week. */
@Composable
fun HomeScreen(
    viewModel: HomeViewModel,
    onNavigateToSearch: () -> Unit,
    onNavigateToSearchWithText: (String, ScheduleSearchMode) -> Unit,
    onNavigateToSettings: () -> Unit,
) {
    // Each collectAsState subscription lasts as long as this composition, so a new emission on any
    // of the five flows recomposes HomeScreen.
    val uiState = viewModel.uiState.collectAsState()
    val isRefreshing = viewModel.isRefreshing.collectAsState()
    val showWeek = viewModel.showWeek.collectAsState()
    val userPrefs = viewModel.userPreferences.collectAsState()
    val suggestions = viewModel.contextualSuggestions.collectAsState()
    // Only a Success state gives the share host a schedule. While the state is loading or failed,
    // the host gets null.
    ShareScheduleHost((uiState.value as? ScheduleUiState.Success)?.schedule, userPrefs.value) { state, actions ->
        MainScreenHomeScreen3(onNavigateToSearchWithText, viewModel, onNavigateToSearch, userPrefs, showWeek, suggestions, uiState, isRefreshing)(
            state,
            actions,
        )
    }
}

/**
 * Two rows stacked 8 dp apart: the controls in a wrapping FlowRow, then the suggestion chips.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun HomeScheduleControls(
    prefs: UserPreferences,
    showWeek: Boolean,
    suggestions: List<ScheduleSuggestion>,
    onSetShowWeek: (Boolean) -> Unit,
    onNavigateToSearch: () -> Unit,
    onRefresh: () -> Unit,
    onOpenSuggestionInSearch: (String, ScheduleSearchMode) -> Unit,
    suggestionSearchMode: () -> ScheduleSearchMode,
    onSubgroupChange: (String) -> Unit,
    canShare: Boolean,
    isSelecting: Boolean,
    onShareClick: () -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            with(MainScreenHomeScheduleControls1(onSetShowWeek, showWeek)) { invoke() }
            // Subgroup chips appear only for the STUDENT role. "Все" is selected when
            // studentSubgroup is empty, and "1" or "2" when it matches exactly. Any other value,
            // such as "3", leaves none of the three selected.
            if (prefs.role == UserRole.STUDENT) {
                FilterChip(
                    selected = prefs.studentSubgroup.isEmpty(),
                    onClick = ThemeColorPickerCallback(onSubgroupChange, 3) as () -> Unit,
                    label = { Text("Все") },
                )
                FilterChip(
                    selected = prefs.studentSubgroup == "1",
                    onClick = ThemeColorPickerCallback(onSubgroupChange, 4) as () -> Unit,
                    label = { Text("1") },
                )
                FilterChip(
                    selected = prefs.studentSubgroup == "2",
                    onClick = ThemeColorPickerCallback(onSubgroupChange, 5) as () -> Unit,
                    label = { Text("2") },
                )
            }
            IconButton(onClick = onNavigateToSearch) {
                Icon(Icons.Default.Search, contentDescription = "Поиск")
            }
            // The share button is enabled only when canShare is true and isSelecting is false. For
            // example, canShare = true with isSelecting = true gives a disabled button.
            ShareScheduleIconButton(onClick = onShareClick, enabled = canShare && !isSelecting)
        }
        // The section gets a one-argument click adapter built from the search callback and the
        // mode supplier. It never sees either one directly.
        ContextualSuggestionsSection(suggestions, prefs.role, WorkTagDaoLambda(onOpenSuggestionInSearch, 16, suggestionSearchMode) as (String) -> Unit)
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ContextualSuggestionsSection(
    suggestions: List<ScheduleSuggestion>,
    role: UserRole,
    onClick: (ScheduleSuggestion) -> Unit,
) {
    // Returns without emitting anything when the list is empty or the role is NONE. For any other
    // role, it shows every suggestion.
    if (suggestions.isEmpty() || role == UserRole.NONE) return
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Each string is both the chip's label and its click argument. A string that appears twice
        // produces two identical chips.
        suggestions.forEach { suggestion ->
            SuggestionChip(onClick = { onClick(suggestion) }, label = { Text(suggestion) })
        }
    }
}
