/*
 * Replays one of two screens from stored arguments, chosen by classId: 0 recomposes ScheduleList,
 * and any other value recomposes CabinetDashboardScreen. The generic slots first, second and third
 * change meaning with the screen. The secondary constructors fix classId and fill the slots with
 * matching types, and invoke casts them back.
 */
package xxx.ximerix.plapser2.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import xxx.ximerix.plapser2.ui.screens.cabinet.CabinetDashboardScreen
import xxx.ximerix.plapser2.ui.share.ShareSelectionState
import xxx.ximerix.plapser2.ui.viewmodel.CabinetScreenState.Dashboard
import xxx.ximerix.plapser2.ui.viewmodel.ScheduleUiState

/**
 * classId must agree with the stored values, because invoke casts them back to the types the
 * chosen screen expects.
 */
internal class ScheduleListLambda(
    private val classId: Int,
    private val target: Any,
    private val modifier: Modifier,
    private val first: Any?,
    private val second: (Any?) -> Unit,
    private val third: Any?,
    private val changedFlags: Int,
) {
    /**
     * Builds the cabinet dashboard with classId 1: first is the refresh callback, second the year
     * selection and third the logout callback.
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

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        // Only 0 selects the schedule list. 1 and every other value reach the dashboard branch.
        when(classId) {
            0 -> {
                // third is cast to a non-null ShareSelectionState, so a null there fails. The
                // classId 0 constructor only accepts a non-null value.
                ScheduleList(
                    state = (target as ScheduleUiState),
                    modifier = modifier,
                    headerContent = first as (@Composable () -> Unit)?,
                    onSearch = second,
                    shareState = third as ShareSelectionState,
                )
            }
            else -> {
                // Here target must be a Dashboard state, and first and third must be no-argument
                // callbacks.
                CabinetDashboardScreen(
                    state = (target as Dashboard),
                    onRefresh = first as () -> Unit,
                    onSelectYear = second,
                    onLogout = third as () -> Unit,
                    modifier = modifier,
                )
            }
        }
    }

    /**
     * Fixes classId to 0. The badge callback is widened to (Any?) -> Unit without a check, so
     * only LessonBadgeSearchAction values may ever be passed to second.
     */
    constructor(
        uiState: ScheduleUiState,
        modifier: Modifier,
        headerContent: (@Composable () -> Unit)?,
        onLessonClick: (LessonBadgeSearchAction) -> kotlin.Unit,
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
