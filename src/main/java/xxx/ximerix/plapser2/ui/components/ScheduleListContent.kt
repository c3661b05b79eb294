/*
 * Shows the schedule as one vertically scrolling lazy list with 8 dp gaps between items, and
 * passes every input unchanged to scheduleListItems, which emits the actual items. The caller owns
 * the LazyListState, so the scroll position is kept across recompositions and can be read or
 * driven from outside.
 */
package xxx.ximerix.plapser2.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import xxx.ximerix.plapser2.data.model.DaySchedule
import xxx.ximerix.plapser2.ui.share.ShareSelectionState
import xxx.ximerix.plapser2.ui.viewmodel.ScheduleUiState

@Composable
fun ScheduleListContent(
    modifier: Modifier,
    listState: LazyListState,
    headerContent: (@Composable () -> Unit)?,
    uiState: ScheduleUiState,
    dates: List<String>,
    rows: List<ScheduleRow>,
    schedule: Map<String, DaySchedule>,
    appearToken: Any,
    onBadgeClick: (LessonBadgeSearchAction) -> Unit,
    shareSelectionState: ShareSelectionState?,
    selectionRevision: Int?
) {
    // fillMaxSize is added after the caller's modifier, so the list always takes all the space its
    // parent offers.
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        state = listState,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        scheduleListItems(
            headerContent = headerContent,
            uiState = uiState,
            dates = dates,
            rows = rows,
            schedule = schedule,
            appearToken = appearToken,
            shareSelectionState = shareSelectionState,
            selectionRevision = selectionRevision,
            onBadgeClick = onBadgeClick
        )
    }
}
