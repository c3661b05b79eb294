/*
 * Holds one widget's saved profile: search mode, query and subgroup.
 */
package xxx.ximerix.plapser2.widget

import xxx.ximerix.plapser2.data.model.ScheduleSearchMode

data class WidgetProfileConfig(
    val mode: ScheduleSearchMode,
    val query: String,
    val subgroup: String
)
