package xxx.ximerix.plapser2.ui.viewmodel

import kotlinx.coroutines.flow.MutableStateFlow
import xxx.ximerix.plapser2.data.model.DaySchedule

/** Shows a loaded schedule, marked offline when it came from the cache. */
fun publishSchedule(state: MutableStateFlow<ScheduleUiState>, schedule: Map<String, DaySchedule>, isOffline: Boolean) {
    state.value = ScheduleUiState.Success(schedule, isOffline)
}
