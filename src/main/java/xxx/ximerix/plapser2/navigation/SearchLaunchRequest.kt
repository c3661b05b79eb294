package xxx.ximerix.plapser2.navigation

import xxx.ximerix.plapser2.data.model.ScheduleSearchMode

/** A deferred search launch carrying the query and the search mode. */
data class SearchLaunchRequest(
    val query: String,
    val mode: ScheduleSearchMode,
)
