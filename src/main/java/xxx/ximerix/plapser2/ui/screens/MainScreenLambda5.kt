package xxx.ximerix.plapser2.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import xxx.ximerix.plapser2.data.model.UserPreferences
import xxx.ximerix.plapser2.ui.viewmodel.SearchViewModel

/**
 * first and second are untyped and are cast per classId; a mismatched pairing throws
 * ClassCastException.
 */
class MainScreenLambda5(private val flags: Int, private val classId: Int, private val first: Any, private val second: Any, private val flag: Boolean) : Function2<Composer?, Int, Unit> {
    override fun invoke(p1: Composer?, p2: Int) {
        when (this.classId) {
            0 -> {
                SearchScreen(first as SearchViewModel, flag, second as UserPreferences, p1, updateChangedFlags(flags or 1))

            }

            1 -> {
                ReminderModeRow(first as String, flag, second as Function0<Unit?>, p1, updateChangedFlags(flags or 1))

            }

            else -> {
                // ShareScheduleIconButton takes flags and composer first, and second is the
                // Modifier while first is the callback, the reverse of branch 1.
                ShareScheduleIconButton(updateChangedFlags(flags or 1), p1, second as Modifier, first as Function0<Unit?>, flag)

            }

        }

    }


}
