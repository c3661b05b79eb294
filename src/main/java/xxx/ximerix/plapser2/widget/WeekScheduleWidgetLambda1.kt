package xxx.ximerix.plapser2.widget

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import kotlin.UnsignedKt
import kotlin.time.DurationKt
import okio.Okio
import org.jsoup.Jsoup
import xxx.ximerix.plapser2.data.model.GroupTeachersMeta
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
) : Function2<Any?, Any?, Any?> {

    /**
     * Any classId other than 0 to 3 takes the else branch. The captured value must match the type
     * that branch casts to, or the cast throws ClassCastException.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        when (classId) {
            0 -> {
                // Setting bit 0 before updateChangedFlags marks the call as forced, so the
                // composable runs again instead of skipping on unchanged arguments. Every branch
                // does the same.
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changedFlags or 1)
                UnsignedKt.WeekDayItem(captured as WidgetDaySummary, composer, updateChangedFlags)
            }
            1 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changedFlags or 1)
                DurationKt.GroupTeachersMetaNote(captured as GroupTeachersMeta, composer, updateChangedFlags)
            }
            2 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changedFlags or 1)
                Okio.OnboardingScreen(captured as OnboardingViewModel, composer, updateChangedFlags)
            }
            3 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changedFlags or 1)
                Jsoup.CabinetScreen(captured as CabinetViewModel, composer, updateChangedFlags)
            }
            else -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changedFlags or 1)
                Jsoup.CabinetAttendanceTab(captured as Dashboard, composer, updateChangedFlags)
            }
        }
        // The return value is always Unit, because the caller treats this as a restart callback
        // with no result.
        return Unit
    }
}
