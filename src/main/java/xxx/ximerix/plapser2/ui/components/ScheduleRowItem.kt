/*
 * Renders one schedule row inside a lazy list, and wraps every row kind in StaggeredAppear using
 * the list index, appearToken and the row key. Day headers and lesson cards are tappable only when
 * a ShareSelectionState is given. A header toggles a whole day through ScheduleRowToggle, and a
 * lesson card toggles a single lesson. The schedule map is read only for headers, to find the
 * lessons of that date.
 */
package xxx.ximerix.plapser2.ui.components

import xxx.ximerix.plapser2.OnCreateLambda

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import xxx.ximerix.plapser2.data.model.DaySchedule
import xxx.ximerix.plapser2.data.model.Lesson
import xxx.ximerix.plapser2.ui.share.ShareSelectionState

@Composable
fun LazyItemScope.ScheduleRowItem(
    index: Int,
    row: ScheduleRow,
    appearToken: Any,
    schedule: Map<String, DaySchedule>,
    shareSelectionState: ShareSelectionState?,
    selectionRevision: Int?,
    onBadgeClick: (LessonBadgeSearchAction) -> Unit
) {
    // The when is exhaustive over the sealed ScheduleRow, so a new row kind will not compile until
    // it gets a branch here.
    when (row) {
        is ScheduleRow.Header -> {
            StaggeredAppear(index, appearToken, itemKey = row.key) {
                // A date missing from the schedule map gives an empty lesson list, and the header
                // then treats the day as empty.
                ScheduleDayHeader(
                    dateKey = row.dateKey,
                    title = row.title,
                    lessons = schedule[row.dateKey]?.lessons.orEmpty(),
                    shareSelectionState = shareSelectionState,
                    selectionRevision = selectionRevision
                )
            }
        }

        is ScheduleRow.EmptyDay -> {
            StaggeredAppear(index, appearToken, itemKey = row.key) {
                // The lambda returned by OnCreateLambda is invoked immediately in this
                // composition. It is not remembered.
                OnCreateLambda(shareSelectionState, row, null)()
            }
        }

        is ScheduleRow.LessonRow -> {
            StaggeredAppear(index, appearToken, itemKey = row.key) {
                ScheduleLessonCard(
                    lesson = row.lesson,
                    shareSelectionState = shareSelectionState,
                    selectionRevision = selectionRevision,
                    onBadgeClick = onBadgeClick
                )
            }
        }

        is ScheduleRow.Divider -> {
            StaggeredAppear(index, appearToken, itemKey = row.key) {
                scheduleContentLambda5()
            }
        }
    }
}

@Composable
internal fun ScheduleDayHeader(
    dateKey: String,
    title: String,
    lessons: List<Lesson>,
    shareSelectionState: ShareSelectionState?,
    selectionRevision: Int?
) {
    // In selection mode a tap on the day picks or drops its shown lessons (or the day, when empty).
    val modifier = if (shareSelectionState != null) {
        // Only lessons with a non-empty time and a non-empty display name count. For example,
        // three lessons where one has a null time give two keys. If none qualify, the key list is
        // empty and the toggle is flagged as an empty day.
        val keys = lessons.filter { !it.time.isNullOrEmpty() && it.displayName.isNotEmpty() }.map(ShareSelectionState::lessonKey)
        // The toggle captures the keys computed in this composition, and a new instance is created
        // on every recomposition.
        Modifier.clickable(onClick = ScheduleRowToggle(shareSelectionState, dateKey, keys, keys.isEmpty()))
    } else {
        Modifier
    }
    Text(text = title, style = MaterialTheme.typography.titleMedium, modifier = modifier)
}

@Composable
internal fun ScheduleLessonCard(
    lesson: Lesson,
    shareSelectionState: ShareSelectionState?,
    selectionRevision: Int?,
    onBadgeClick: (LessonBadgeSearchAction) -> Unit
) {
    // The comparison with true turns a null selection state, or a null result, into no highlight.
    LessonCard(
        lesson = lesson,
        onSearch = onBadgeClick,
        isHighlighted = shareSelectionState?.isSelected(lesson) == true,
        modifier = if (shareSelectionState != null) Modifier.clickable { shareSelectionState.toggle(lesson) } else Modifier,
    )
}
