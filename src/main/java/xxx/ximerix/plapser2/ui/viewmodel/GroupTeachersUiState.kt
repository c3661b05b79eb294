/*
 * Models a group teachers screen's states: nothing requested, loading, loaded with the response
 * and an optional selected year, or failed with a message.
 */
package xxx.ximerix.plapser2.ui.viewmodel

import xxx.ximerix.plapser2.data.model.GroupTeachersResponse

sealed class GroupTeachersUiState {
    data object Idle : GroupTeachersUiState()
    data object Loading : GroupTeachersUiState()
    data class Success(
        val data: GroupTeachersResponse,
        val selectedYear: String?,
    ) : GroupTeachersUiState()
    data class Error(val message: String) : GroupTeachersUiState()
}
