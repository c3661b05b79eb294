package xxx.ximerix.plapser2.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import xxx.ximerix.plapser2.data.model.DaySchedule
import xxx.ximerix.plapser2.data.model.HomeScheduleScope
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode
import xxx.ximerix.plapser2.data.model.UserPreferences
import xxx.ximerix.plapser2.data.model.UserRole
import xxx.ximerix.plapser2.data.repository.ScheduleRepository
import xxx.ximerix.plapser2.data.repository.UserPreferencesRepository
import xxx.ximerix.plapser2.util.AppLogger
import xxx.ximerix.plapser2.util.KeyMaterial

/**
 * ViewModel для главного экрана расписания.
 * Загружает расписание в зависимости от роли пользователя и предпочтения отображения (день/неделя).
 * Использует [KeyMaterial.toSubgroupIntOrNull] для нормализации выбранной подгруппы.
 */
class HomeViewModel(
    private val repository: ScheduleRepository,
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModel() {
    
    private val _uiState = MutableStateFlow<ScheduleUiState>(ScheduleUiState.Idle)
    val uiState: StateFlow<ScheduleUiState> = _uiState.asStateFlow()
    
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()
    
    private val _showWeek = MutableStateFlow(false)
    val showWeek: StateFlow<Boolean> = _showWeek.asStateFlow()
    
    // Профиль пользователя
    val userPreferences = userPreferencesRepository.userPreferencesFlow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 
            UserPreferences())

    // Подсказки, зависящие от текущего состояния расписания
    val contextualSuggestions = uiState
        .map { state -> buildContextualSuggestions(state, userPreferences.value) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    
    init {
        AppLogger.lifecycle("HomeViewModel", "init")
        // При изменении настроек по умолчанию (день/неделя) сразу обновляем состояние
        // и загружаем расписание с новым масштабом
        viewModelScope.launch {
            userPreferencesRepository.userPreferencesFlow
                .distinctUntilChangedBy { it.homeScheduleScope }
                .collect { prefs ->
                    val scope = prefs.homeScheduleScope
                    _showWeek.value = scope == HomeScheduleScope.WEEK
                    AppLogger.d("HomeViewModel", "Default home scope: $scope")
                    // The emitted preferences carry the profile too, so the first emission loads
                    // the profile's schedule with its default scope.
                    if (prefs.role != UserRole.NONE && prefs.name.isNotEmpty()) {
                        // The new scope is passed explicitly from _showWeek, which was set just
                        // above, so the reload uses the scope that triggered it.
                        loadScheduleForProfile(prefs.role, prefs.name, prefs.studentSubgroup, _showWeek.value)
                    }
                }
        }
        // Загружаем расписание при смене роли/имени/подгруппы
        viewModelScope.launch {
            val profileFlow = userPreferencesRepository.userPreferencesFlow
                .map { Triple(it.role, it.name, it.studentSubgroup) }
                .distinctUntilChanged()
                // The first profile is loaded by the scope collector above, with its scope.
                .drop(1)
            profileFlow.collect { (role, name, studentSubgroup) ->
                AppLogger.d("HomeViewModel", "Profile changed: role=$role name=$name")
                if (role != UserRole.NONE && name.isNotEmpty()) {
                    // The day/week scope is not part of the Triple; it is taken from _showWeek as
                    // it stands when the profile changes.
                    loadScheduleForProfile(role, name, studentSubgroup, _showWeek.value)
                } else {
                    _uiState.value = ScheduleUiState.Idle
                }
            }
        }
    }
    
    /** Загружает расписание для текущего назначенного профиля. Пропускает если профиль не задан. */
    fun loadSchedule(forceRefresh: Boolean = false) {
        val prefs = userPreferences.value
        // An incomplete profile resets the screen to Idle instead of keeping an old schedule.
        if (prefs.role == UserRole.NONE || prefs.name.isEmpty()) {
            AppLogger.w("HomeViewModel", "loadSchedule skipped: profile incomplete", null)
            _uiState.value = ScheduleUiState.Idle
            return
        }
        loadScheduleForProfile(prefs.role, prefs.name, prefs.studentSubgroup, _showWeek.value, forceRefresh)
    }
    
    /** Загружает расписание для конкретного профиля (роль, имя, подгруппа, день/неделя). */
    fun loadScheduleForProfile(role: UserRole, name: String, studentSubgroup: String? = null, isWeek: Boolean, forceRefresh: Boolean = false) {
        val searchMode = when (role) {
            UserRole.STUDENT -> ScheduleSearchMode.STUDENT
            UserRole.TEACHER -> ScheduleSearchMode.TEACHER
            // With no role there is nothing to search for, so it returns before launching and
            // leaves uiState and isRefreshing unchanged.
            UserRole.NONE -> return
        }
        // Only students have a subgroup. A null or unparsable value gives null and is passed on as
        // is.
        val subgroup = if (role == UserRole.STUDENT) {
            KeyMaterial.toSubgroupIntOrNull(studentSubgroup)
        } else null
        
        // Each call starts its own coroutine and does not cancel earlier ones, so overlapping
        // loads each publish their result in the order they finish.
        viewModelScope.launch {
            AppLogger.i("HomeViewModel", "loadSchedule: name=$name mode=$searchMode week=$isWeek subgroup=$subgroup refresh=$forceRefresh")
            // This is captured before Loading is set, so the catch block can tell whether a
            // schedule was already on screen.
            val previous = _uiState.value
            // Если данные уже были показаны — не сбрасываем в Loading во время фонового обновления
            if (previous !is ScheduleUiState.Success) {
                _uiState.value = ScheduleUiState.Loading
            }
            // The refresh flag is raised even when Success is kept, so a background update still
            // shows progress.
            _isRefreshing.value = true
            
            try {
                val (schedule, isFromCache) = repository.getSchedule(
                    query = name,
                    mode = searchMode,
                    isWeek = isWeek,
                    forceRefresh = forceRefresh,
                    subgroup = subgroup
                )
                // Для студентов — дополнительно фильтруем по подгруппе
                val finalSchedule = if (role == UserRole.STUDENT) {
                    // The repository also receives the subgroup, and the result is filtered by it
                    // again here. Teachers get the schedule unfiltered.
                    KeyMaterial.filteredBySubgroup(schedule, subgroup)
                } else schedule
                
                publishSchedule(_uiState, finalSchedule, isFromCache)
                AppLogger.i("HomeViewModel", "Schedule loaded: ${schedule.size} days offline=$isFromCache")
            } catch (e: Exception) {
                AppLogger.e("HomeViewModel", "Failed to load home schedule", e)
                // Показываем ошибку только если на экране вообще ничего нет.
                // Кэш/неделя могли уже вернуть данные (Success), а фоновое сетевое обновление упало —
                // не затираем расписание, просто тихо сбрасываем прогресс.
                if (previous !is ScheduleUiState.Success) {
                    _uiState.value = ScheduleUiState.Error(
                        e.message ?: "Не удалось загрузить расписание"
                    )
                }
            } finally {
                // This runs on success and on failure alike, so the progress indicator is never
                // left on after this coroutine ends.
                _isRefreshing.value = false
            }
        }
    }

    /** Day/Week chips: switches the scope and reloads the profile's schedule. */
    fun setShowWeek(week: Boolean) {
        _showWeek.value = week
        loadSchedule()
    }

    /** Suggestions are a student's teachers or a teacher's groups, searched in that mode. */
    fun suggestionSearchMode(): ScheduleSearchMode =
        if (userPreferences.value.role == UserRole.TEACHER) ScheduleSearchMode.STUDENT else ScheduleSearchMode.TEACHER

    fun updateStudentSubgroup(subgroup: String) {
        viewModelScope.launch {
            // This only writes the preference. The profile collector above reacts to the change
            // and reloads.
            userPreferencesRepository.updateStudentSubgroup(subgroup)
        }
    }
    
    /**
     * Also builds the onboarding and widget-configuration view models, which take the same two
     * repositories; kind only tells the callers' uses apart and does not change what is built.
     */
    class Factory(
        private val repository: ScheduleRepository,
        private val userPreferencesRepository: UserPreferencesRepository,
        private val kind: Int = 0,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The check allows any requested class that HomeViewModel can be assigned to, and any
            // other class throws.
            if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
                return HomeViewModel(repository, userPreferencesRepository) as T
            }
            if (modelClass.isAssignableFrom(OnboardingViewModel::class.java)) {
                return OnboardingViewModel(repository, userPreferencesRepository) as T
            }
            if (modelClass.isAssignableFrom(WidgetConfigureViewModel::class.java)) {
                return WidgetConfigureViewModel(repository, userPreferencesRepository) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }
}

internal fun publishSchedule(
    state: MutableStateFlow<ScheduleUiState>,
    schedule: Map<String, DaySchedule>,
    isOffline: Boolean,
) {
    state.value = ScheduleUiState.Success(schedule, isOffline)
}

/** The distinct teachers of a student's lessons, or the groups of a teacher's, from the shown schedule. */
internal fun buildContextualSuggestions(state: ScheduleUiState, prefs: UserPreferences): List<String> {
    if (state !is ScheduleUiState.Success) return emptyList()
    val lessons = state.schedule.values.flatMap { it.lessons.orEmpty() }
    val names = when (prefs.role) {
        UserRole.STUDENT -> lessons.map { it.teacher.orEmpty() }
        UserRole.TEACHER -> lessons.flatMap { it.groups.orEmpty() + it.group.orEmpty() }
        UserRole.NONE -> emptyList()
    }
    return names.map { it.trim() }.filter { it.isNotEmpty() }.distinct()
}
