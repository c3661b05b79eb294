/*
 * Captures the home schedule controls' state and callbacks and renders HomeScheduleControls with
 * them when invoked during composition.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.runtime.Composable
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode
import xxx.ximerix.plapser2.data.model.UserPreferences

class MainScreenLambda7(private val prefs: UserPreferences, private val showWeek: Boolean, private val suggestions: List<String>, private val onSetShowWeek: Function1<Boolean, Unit>, private val onNavigateToSearch: Function0<Unit>, private val onRefresh: Function0<Unit>, private val onOpenSuggestionInSearch: Function2<String, ScheduleSearchMode, Unit>, private val suggestionSearchMode: Function0<ScheduleSearchMode>, private val onSubgroupChange: Function1<String, Unit>, private val canShare: Boolean, private val isSelecting: Boolean, private val onShareClick: Function0<Unit>, private val flags: Int, private val flags1: Int) {
    @Composable
    operator fun invoke() {
        // Arguments are positional: onNavigateToSearch, onRefresh and onShareClick share the
        // no-argument callback type, and canShare and isSelecting are both Boolean, so a swapped
        // pair still compiles but misroutes clicks or flags.
        HomeScheduleControls(prefs, showWeek, suggestions, onSetShowWeek, onNavigateToSearch, onRefresh, onOpenSuggestionInSearch, suggestionSearchMode, onSubgroupChange, canShare, isSelecting, onShareClick)
    }
}
