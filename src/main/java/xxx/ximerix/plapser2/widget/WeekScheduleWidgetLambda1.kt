/*
 * When invoked during composition, calls the composable selected by classId with the captured
 * value, cast to the type that composable expects. The values 0 through 3 each pick a fixed item
 * or screen. Any other value falls to the attendance tab. A captured value of the wrong type makes
 * the cast throw ClassCastException.
 */
package xxx.ximerix.plapser2.widget

import androidx.compose.runtime.Composable
import xxx.ximerix.plapser2.data.model.GroupTeachersMeta
import xxx.ximerix.plapser2.ui.screens.GroupTeachersMetaNote
import xxx.ximerix.plapser2.ui.screens.OnboardingScreen
import xxx.ximerix.plapser2.ui.screens.cabinet.CabinetAttendanceTab
import xxx.ximerix.plapser2.ui.screens.cabinet.CabinetScreen
import xxx.ximerix.plapser2.ui.viewmodel.CabinetScreenState.Dashboard
import xxx.ximerix.plapser2.ui.viewmodel.CabinetViewModel
import xxx.ximerix.plapser2.ui.viewmodel.OnboardingViewModel

/**
 * Recomposition callback that calls one of several composables again with the captured
 * argument; [classId] selects which one.
 */
class WeekScheduleWidgetLambda1(
    @JvmField val changedFlags: Int,
    @JvmField val classId: Int,
    @JvmField val captured: Any?
) {

    @Composable
    operator fun invoke() {
        // Only classId and captured decide what is called here, and changedFlags is not read.
        when (classId) {
            0 -> {
                WeekDayItem(captured as WidgetDaySummary)
            }
            1 -> {
                GroupTeachersMetaNote(captured as GroupTeachersMeta)
            }
            2 -> {
                OnboardingScreen(captured as OnboardingViewModel)
            }
            3 -> {
                CabinetScreen(captured as CabinetViewModel)
            }
            else -> {
                CabinetAttendanceTab(captured as Dashboard)
            }
        }
    }
}
