/*
 * Looks up the teachers and subjects of a group. The trimmed query goes to the repository, the
 * result becomes Success with a chosen academic year, and a successful lookup is stored as a
 * recent item. Group names for autocompletion load once at start, and recent items come from the
 * repository as a flow.
 */
package xxx.ximerix.plapser2.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import xxx.ximerix.plapser2.data.local.entity.RecentItem
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode
import xxx.ximerix.plapser2.data.repository.ScheduleRepository
import xxx.ximerix.plapser2.util.AppLogger

/**
 * Преподаватели и предметы группы по учебным годам.
 */
class GroupTeachersViewModel(
    private val repository: ScheduleRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow<GroupTeachersUiState>(GroupTeachersUiState.Idle)
    val uiState: StateFlow<GroupTeachersUiState> = _uiState.asStateFlow()

    private val _query = MutableStateFlow("")
    val query: StateFlow<String> = _query.asStateFlow()

    // Группы для автодополнения
    private val _options = MutableStateFlow<List<String>>(emptyList())
    val options: StateFlow<List<String>> = _options.asStateFlow()

    /**
     * The flow is shared while collected and for 5 seconds after the last collector leaves,
     * starting from an empty list.
     */
    val recentItems: StateFlow<List<RecentItem>> = repository.getRecentItemsFlow(ScheduleSearchMode.GROUP_TEACHERS)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    init {
        viewModelScope.launch {
            try {
                // A failed load is only logged, so autocompletion stays empty.
                _options.value = repository.getGroups()
            } catch (e: Exception) {
                AppLogger.e("GroupTeachersViewModel", "Failed to load groups", e)
            }
        }
    }

    fun updateQuery(query: String) {
        _query.value = query
    }

    fun search() {
        val group = _query.value.trim()
        // A blank query is ignored and the current state is kept.
        if (group.isEmpty()) return
        _uiState.value = GroupTeachersUiState.Loading
        viewModelScope.launch {
            try {
                // maxOrNull below compares the year keys as strings and gives null when there are
                // none.
                val data = repository.getGroupTeachersAndSubjects(group)
                // The newest academic year is shown first.
                _uiState.value = GroupTeachersUiState.Success(data, data.academicYears.keys.maxOrNull())
                // The lookup is recorded only after the result is shown; if this call throws, the
                // catch below replaces the Success state with Error.
                repository.addRecentItem(group, ScheduleSearchMode.GROUP_TEACHERS)
            } catch (e: Exception) {
                AppLogger.e("GroupTeachersViewModel", "Group teachers failed", e)
                // A fixed message is used when the exception has none.
                _uiState.value = GroupTeachersUiState.Error(e.message ?: "Не удалось загрузить данные")
            }
        }
    }

    fun selectYear(year: String) {
        val state = _uiState.value
        // The call is ignored unless a result is shown, and the year is not checked against the
        // loaded years.
        if (state is GroupTeachersUiState.Success) {
            _uiState.value = state.copy(selectedYear = year)
        }
    }

    class Factory(private val repository: ScheduleRepository) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(GroupTeachersViewModel::class.java)) {
                return GroupTeachersViewModel(repository) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }
}
