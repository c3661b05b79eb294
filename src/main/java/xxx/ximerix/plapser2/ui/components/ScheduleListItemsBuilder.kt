/*
 * Fills a lazy list for the schedule: an optional header comes first, then content chosen by the
 * UI state. Idle, Loading and Error each add one placeholder item. Success may add an offline
 * banner and then either an empty placeholder or one item per schedule row. The scheduleListItems
 * extension builds the builder from its arguments and applies it at once to the receiving scope.
 */
package xxx.ximerix.plapser2.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import xxx.ximerix.plapser2.data.model.DaySchedule
import xxx.ximerix.plapser2.ui.share.ShareSelectionState
import xxx.ximerix.plapser2.ui.viewmodel.ScheduleUiState

internal class ScheduleListItemsBuilder(
    private val onHeader: (@Composable () -> Unit)?,
    private val state: ScheduleUiState,
    private val items: List<String>,
    private val rows: List<ScheduleRow>,
    private val schedule: Map<String, DaySchedule>,
    private val appearToken: Any,
    private val onBadgeClick: (LessonBadgeSearchAction) -> Unit,
    private val shareSelection: ShareSelectionState?,
    private val index: Int?,
) : Function1<LazyListScope, Unit> {
    /**
     * Items are added in call order, so a header, when present, sits above the state content.
     */
    override fun invoke(p1: LazyListScope) {
        val headerContent = onHeader
        if (headerContent != null) {
            // The key and content type are fixed, so the header keeps its identity across state
            // changes. The 12 dp spacer separates it from what follows.
            p1.item("schedule_header", "header") {
                Column(modifier = Modifier.fillMaxWidth()) {
                    headerContent()
                    Spacer(Modifier.height(12.dp))
                }
            }
        }
        val current = state
        // Exactly one branch runs per call. The keys used here and every rows key must be unique
        // within the list, because lazy lists reject duplicate keys.
        when (current) {
            is ScheduleUiState.Idle -> {
                p1.item("idle", "placeholder", scheduleContentLambda1)
            }

            is ScheduleUiState.Loading -> {
                p1.item("loading", "placeholder", scheduleContentLambda2)
            }

            is ScheduleUiState.Error -> {
                p1.item("error", "placeholder") {
                    // Errors get a fixed 160 dp tall box with the message centred in the theme's
                    // error color.
                    Box(modifier = Modifier.fillMaxWidth().height(160.dp), contentAlignment = Alignment.Center) {
                        Text(current.message, color = MaterialTheme.colorScheme.error)
                    }
                }
            }

            is ScheduleUiState.Success -> {
                // The banner goes before the day content and appears whether or not the date list
                // is empty.
                if (current.isOffline) {
                    p1.item("offline_banner", "banner", scheduleContentLambda3)
                }
                // Emptiness is judged on the date list, while the item count comes from rows.
                // Non-empty dates with no rows therefore add no items at all.
                if (items.isEmpty()) {
                    p1.item("empty", "placeholder", scheduleContentLambda4)
                } else {
                    // Each row becomes one item. With three rows, indexes 0 to 2 each take their
                    // key, content type and content from the same row.
                    p1.items(
                        count = rows.size,
                        key = { i -> rows[i].key },
                        contentType = { i -> rows[i].contentType },
                    ) { i ->
                        ScheduleRowItem(i, rows[i], appearToken, schedule, shareSelection, index, onBadgeClick)
                    }
                }
            }
        }
    }
}

/**
 * Forwards its arguments under the builder's names: dates becomes items, shareSelectionState
 * becomes shareSelection, and selectionRevision becomes index. onBadgeClick moves ahead of the
 * last two.
 */
fun LazyListScope.scheduleListItems(
    headerContent: (@Composable () -> Unit)?,
    uiState: ScheduleUiState,
    dates: List<String>,
    rows: List<ScheduleRow>,
    schedule: Map<String, DaySchedule>,
    appearToken: Any,
    shareSelectionState: ShareSelectionState?,
    selectionRevision: Int?,
    onBadgeClick: (LessonBadgeSearchAction) -> Unit,
) = ScheduleListItemsBuilder(
    headerContent, uiState, dates, rows, schedule, appearToken, onBadgeClick, shareSelectionState, selectionRevision,
)(this)
