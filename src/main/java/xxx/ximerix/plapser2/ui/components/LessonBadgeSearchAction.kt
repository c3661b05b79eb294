/*
 * Describes a badge's search: one query with a mode, or several groups.
 */
package xxx.ximerix.plapser2.ui.components

import xxx.ximerix.plapser2.data.model.ScheduleSearchMode

sealed interface LessonBadgeSearchAction {
    data class Single(val query: String, val mode: ScheduleSearchMode) : LessonBadgeSearchAction
    data class MultipleGroups(val groups: List<String>) : LessonBadgeSearchAction
}
