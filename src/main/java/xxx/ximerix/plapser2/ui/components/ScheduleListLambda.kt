package xxx.ximerix.plapser2.ui.components

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import org.jsoup.Jsoup
import xxx.ximerix.plapser2.data.model.Lesson
import xxx.ximerix.plapser2.ui.share.ShareSelectionState
import xxx.ximerix.plapser2.ui.viewmodel.CabinetScreenState.Dashboard
import xxx.ximerix.plapser2.ui.viewmodel.ScheduleUiState

/**
 * classId ties target, first, second and third to one callee: 0 means ScheduleList and 1 means
 * CabinetDashboardScreen. The casts in invoke hold only when the arguments match that id, as the
 * secondary constructors guarantee.
 */
internal class ScheduleListLambda(
    private val classId: Int,
    private val target: Any,
    private val modifier: Modifier,
    private val first: Any?,
    private val second: (Any?) -> Unit,
    private val third: Any?,
    private val changedFlags: Int,
) : Function2<Composer?, Int, Unit> {
    /**
     * Fixes classId to 1, so the else branch of invoke receives a Dashboard and two no-argument
     * callbacks.
     */
    constructor(
        target: Dashboard,
        first: () -> Unit,
        second: (Any?) -> Unit,
        third: () -> Unit,
        modifier: Modifier,
        changedFlags: Int
    ) : this(
        1,
        target,
        modifier,
        first,
        second,
        third,
        changedFlags
    )

    override fun invoke(p1: Composer?, p2: Int) {
        when(classId) {
            0 -> {
                // p2 is ignored. The captured flags with the low bit forced on drive every re-run.
                val i = AnchoredGroupPath.updateChangedFlags(changedFlags or 1)
                ScheduleList(
                    uiState = (target as ScheduleUiState),
                    modifier = modifier,
                    headerContent = first as (Composer?, Int) -> kotlin.Unit,
                    onLessonClick = second,
                    shareSelection = third as ShareSelectionState,
                    changed = p1,
                    changed1 = i
                )
            }
            else -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changedFlags or 1)
                Jsoup.CabinetDashboardScreen(
                    state = (target as Dashboard),
                    onRefresh = first as () -> Unit,
                    onMenuClick = second,
                    onSettingsClick = third as () -> Unit,
                    modifier = modifier,
                    changed = p1,
                    changed1 = updateChangedFlags
                )
            }
        }
    }

    /**
     * Fixes classId to 0. The lesson callback is widened to (Any?) -> Unit without a check, so
     * only Lesson values may ever be passed to second.
     */
    constructor(
        uiState: ScheduleUiState,
        modifier: Modifier,
        headerContent: (Composer?, Int) -> kotlin.Unit,
        onLessonClick: (Lesson) -> kotlin.Unit,
        shareSelection: ShareSelectionState,
        changedFlags: Int,
    ) : this(
        0,
        uiState,
        modifier,
        headerContent,
        onLessonClick as (Any?) -> kotlin.Unit,
        shareSelection,
        changedFlags
    )
}
