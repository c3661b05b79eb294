/*
 * Renders one of three composables chosen by classId, passing the untyped first and second values
 * after casting them to the types that composable takes.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import xxx.ximerix.plapser2.ui.screens.settings.ReminderModeRow
import xxx.ximerix.plapser2.ui.share.ShareScheduleIconButton
import xxx.ximerix.plapser2.data.model.UserPreferences
import xxx.ximerix.plapser2.ui.viewmodel.SearchViewModel

/**
 * A classId paired with values of other types throws ClassCastException when composed, not when
 * this object is built.
 */
class MainScreenLambda5(private val flags: Int, private val classId: Int, private val first: Any, private val second: Any, private val flag: Boolean) {
    @Composable
    operator fun invoke() {
        when (this.classId) {
            0 -> {
                // ClassId 0 needs a SearchViewModel first and UserPreferences second.
                SearchScreen(first as SearchViewModel, flag, second as UserPreferences)

            }

            1 -> {
                ReminderModeRow(first as String, flag, second as () -> Unit)

            }

            else -> {
                // ShareScheduleIconButton takes the Modifier first: second is the
                // Modifier while first is the callback, the reverse of branch 1.
                ShareScheduleIconButton(second as Modifier, first as () -> Unit, flag)

            }

        }

    }


}
