package xxx.ximerix.plapser2.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import xxx.ximerix.plapser2.data.model.UserPreferences

/**
 * Captures every HomeScheduleControls argument for re-invocation.
 */
class MainScreenLambda7(private val preferences: UserPreferences, private val showTitle: Boolean, private val schedules: List<String>, private val onSchedulesChange: Function1<List<String>, Unit>, private val onPrimary: Function0<Unit>, private val onSecondary: Function0<Unit>, private val header: Function2<Composer, Int, Unit>, private val onTertiary: Function0<Unit>, private val onQuaternary: Function1<String, Unit>, private val isActive: Boolean, private val isLoading: Boolean, private val onRetry: Function0<Unit>, private val flags: Int, private val flags1: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Only the first flags word gets bit 1 set, forcing the re-invocation to update; flags1 is
        // passed unchanged.
        HomeScheduleControls(preferences, showTitle, schedules, onSchedulesChange, onPrimary, onSecondary, header, onTertiary, onQuaternary, isActive, isLoading, onRetry, p1, updateChangedFlags(flags or 1), updateChangedFlags(flags1))
    }
}
