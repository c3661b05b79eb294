package xxx.ximerix.plapser2.ui.screens

import androidx.compose.runtime.Composable
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode
import xxx.ximerix.plapser2.data.model.UserPreferences

/**
 * Captures every HomeScheduleControls argument for re-invocation.
 */
class MainScreenLambda7(private val preferences: UserPreferences, private val showTitle: Boolean, private val schedules: List<String>, private val onSchedulesChange: Function1<Boolean, Unit>, private val onPrimary: Function0<Unit>, private val onSecondary: Function0<Unit>, private val header: Function2<String, ScheduleSearchMode, Unit>, private val onTertiary: Function0<ScheduleSearchMode>, private val onQuaternary: Function1<String, Unit>, private val isActive: Boolean, private val isLoading: Boolean, private val onRetry: Function0<Unit>, private val flags: Int, private val flags1: Int) {
    @Composable
    operator fun invoke() {
        HomeScheduleControls(preferences, showTitle, schedules, onSchedulesChange, onPrimary, onSecondary, header, onTertiary, onQuaternary, isActive, isLoading, onRetry)
    }
}
