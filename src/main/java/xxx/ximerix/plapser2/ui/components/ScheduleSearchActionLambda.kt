/*
 * Turns a badge or chip tap into a schedule search. With classId 0 the argument is a lesson badge
 * action: single queries search at once, and group lists either search or are stored in
 * groupsState. With any other classId the argument is the group picked, which is searched before
 * groupsState is cleared.
 */
package xxx.ximerix.plapser2.ui.components

import androidx.compose.runtime.MutableState
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode

internal class ScheduleSearchActionLambda(
    private val onSearch: (String, ScheduleSearchMode) -> Unit,
    private val groupsState: MutableState<List<String>?>,
    private val classId: Int,
) : Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        when(classId) {
            0 -> {
                // Only Single and MultipleGroups are handled. The cast throws for any argument
                // that is not a LessonBadgeSearchAction.
                when (val action = p1 as LessonBadgeSearchAction) {
                    is LessonBadgeSearchAction.Single -> {
                        onSearch(action.query, action.mode)
                    }

                    is LessonBadgeSearchAction.MultipleGroups -> {
                        val groups = action.groups
                        // A single group is searched right away, several are offered for picking
                        if (groups.size == 1) {
                            // Group searches always use STUDENT mode.
                            onSearch(groups.first(), ScheduleSearchMode.STUDENT)
                        } else {
                            // An empty group list also lands here, storing an empty list rather
                            // than null.
                            groupsState.value = groups
                        }
                    }
                }
            }
            else -> {
                // The argument must be a String, or the cast throws.
                val value = (p1 as String)
                onSearch(
                    value,
                    ScheduleSearchMode.STUDENT
                )
                // Clearing happens after the search, so the stored list is gone once a group has
                // been picked.
                groupsState.value = null
            }
        }
    }
}
