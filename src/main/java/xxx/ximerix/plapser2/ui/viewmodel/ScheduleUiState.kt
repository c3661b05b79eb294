/*
 * Schedule screen state: idle, loading, an error message, or a loaded schedule map keyed by string
 * with an offline flag.
 */
package xxx.ximerix.plapser2.ui.viewmodel

import xxx.ximerix.plapser2.data.model.DaySchedule

sealed class ScheduleUiState {
    data object Idle : ScheduleUiState()

    data object Loading : ScheduleUiState()

    data class Success(
        val schedule: Map<String, DaySchedule>,
        val isOffline: Boolean,
    ) : ScheduleUiState()

    data class Error(
        val message: String,
    ) : ScheduleUiState()
}
