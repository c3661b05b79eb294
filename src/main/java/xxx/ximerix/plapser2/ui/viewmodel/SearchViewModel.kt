package xxx.ximerix.plapser2.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import java.io.IOException
import java.util.Date
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import xxx.ximerix.plapser2.data.local.entity.RecentItem
import xxx.ximerix.plapser2.data.model.DateFilter
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode
import xxx.ximerix.plapser2.data.repository.ScheduleRepository
import xxx.ximerix.plapser2.easter.EasterEggs
import xxx.ximerix.plapser2.easter.SearchEasterEgg
import xxx.ximerix.plapser2.util.AppLogger
import xxx.ximerix.plapser2.util.DateUtils
import xxx.ximerix.plapser2.util.KeyMaterial
import xxx.ximerix.plapser2.util.ParserWarmupGate

/**
 * ViewModel для поиска расписания.
 *
 * Управляет состоянием поиска, списком доступных опций и результатами.
 * Использует ScheduleRepository для выполнения запросов к API.
 */
class SearchViewModel(
    internal val repository: ScheduleRepository
) : ViewModel() {

    // Состояние UI расписания
    private val _uiState = MutableStateFlow<ScheduleUiState>(ScheduleUiState.Idle)
    val uiState: StateFlow<ScheduleUiState> = _uiState.asStateFlow()

    // Отслеживание процесса загрузки данных.
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    private val _activeEasterEgg = MutableStateFlow(SearchEasterEgg.NONE)
    val activeEasterEgg: StateFlow<SearchEasterEgg> = _activeEasterEgg.asStateFlow()

    // Список доступных опций для автодополнения
    private val _options = MutableStateFlow<List<String>>(emptyList())
    val options: StateFlow<List<String>> = _options.asStateFlow()

    // Текущий режим поиска (студент/преподаватель/аудитории)
    private val _searchMode = MutableStateFlow(ScheduleSearchMode.STUDENT)
    val searchMode: StateFlow<ScheduleSearchMode> = _searchMode.asStateFlow()

    // Поисковый запрос пользователя
    private val _query = MutableStateFlow("")
    val query: StateFlow<String> = _query.asStateFlow()

    // Подгруппа для фильтрации результатов (для студентов)
    private val _subgroup = MutableStateFlow("")
    val subgroup: StateFlow<String> = _subgroup.asStateFlow()

    // Фильтр по дате (день/неделя/произвольная дата)
    private val _dateFilter = MutableStateFlow(DateFilter.TODAY)
    val dateFilter: StateFlow<DateFilter> = _dateFilter.asStateFlow()
    
    // Кастомная дата для фильтра
    private val _customDate = MutableStateFlow(DateUtils.apiFormat.format(Date()))
    val customDate: StateFlow<String> = _customDate.asStateFlow()

    // Недавние запросы для текущего режима поиска
    val recentItems: StateFlow<List<RecentItem>> = _searchMode
        .transformLatest { mode -> emitAll(repository.getRecentItemsFlow(mode)) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Шапка поиска скрыта, пока список прокручивается
    private val _headerHidden = MutableStateFlow(false)
    val headerHidden: StateFlow<Boolean> = _headerHidden.asStateFlow()

    // The search in flight; a newer search cancels it and waits for its end before starting.
    private var searchJob: Job? = null

    // Блок инициализации: автоматически загружаем список опций при изменении режима
    init {
        AppLogger.lifecycle("SearchViewModel", "init")
        viewModelScope.launch {
            _searchMode.collect { mode ->
                AppLogger.d("SearchViewModel", "Search mode changed: $mode")
                // Загружаем опции только если список не нужно скрывать (преподаватели вкладки групп)
                if (mode != ScheduleSearchMode.GROUP_TEACHERS) {
                    // Each mode change starts its own child job that is never cancelled, so an
                    // older slower load can finish after a newer one and overwrite _options with
                    // the previous mode's list.
                    viewModelScope.launch {
                        try {
                            val items = when (mode) {
                                ScheduleSearchMode.STUDENT -> repository.getGroups()
                                ScheduleSearchMode.TEACHER -> {
                                    val teachers = repository.getTeachers()
                                    EasterEggs.appendHiddenItem("Иванов И.И.", teachers)
                                }
                                ScheduleSearchMode.AUDITORY -> {
                                    val auditories = repository.getAuditories()
                                    EasterEggs.appendHiddenItem("туалет", auditories)
                                }
                                ScheduleSearchMode.GROUP_TEACHERS -> emptyList()
                            }
                            _options.value = items
                            AppLogger.d("SearchViewModel", "Options loaded for $mode: ${_options.value.size}")
                        } catch (e: Exception) {
                            // Игнорируем отмену загрузки списков (проверяется вся цепочка причин).
                            val isCancelled = generateSequence<Throwable>(e) { it.cause }.any {
                                // CancellationException here is the java.util.concurrent one,
                                // which kotlinx.coroutines aliases on the JVM, so coroutine
                                // cancellation matches too; an IOException whose message is
                                // exactly "Canceled" also counts, and the whole cause chain is
                                // walked because it may be wrapped.
                                it is CancellationException || (it is IOException && it.message == "Canceled")
                            }
                            if (isCancelled) {
                                AppLogger.d("SearchViewModel", "Options fetch cancelled for $mode")
                                // A cancelled fetch leaves the current options untouched instead
                                // of clearing them, so a superseded request never wipes a list
                                // another load put in place.
                                return@launch
                            }
                            
                            AppLogger.e("SearchViewModel", "Failed to load options for $mode", e)
                            _options.value = emptyList()
                        }
                    }
                }
            }
        }
    }

    fun dismissEasterEgg() {
        if (_activeEasterEgg.value == SearchEasterEgg.SCREAMER) {
            // Only dismissing SCREAMER sets the gate flag; dismissing TOILET or NONE just resets
            // the egg.
            ParserWarmupGate.laneAReady = true
            AppLogger.d("ParserWarmupGate", "lane A primed")
        }
        _activeEasterEgg.value = SearchEasterEgg.NONE
    }

    /** A tap on the toilet image; true once both lanes are primed. */
    fun tapLaneB(): Boolean {
        ParserWarmupGate.laneBReady = true
        AppLogger.d("ParserWarmupGate", "lane B primed")
        return ParserWarmupGate.laneAReady
    }

    /**
     * Выполняет поиск расписания по текущим параметрам.
     *
     * Если результатов ещё нет, показывается состояние загрузки; иначе прежние данные остаются на экране.
     *
     * @param forceRefresh Флаг принудительного обновления (игнорировать кэш)
     */
    fun search(forceRefresh: Boolean) {
        // GROUP_TEACHERS has no option list and no search here.
        if (_searchMode.value == ScheduleSearchMode.GROUP_TEACHERS) return

        var trimmed = _query.value.trim()
        if (trimmed.isEmpty()) {
            AppLogger.w("SearchViewModel", "search aborted: empty query")
            return
        }

        // Ищем соответствие в списке опций без учёта регистра (точное или по началу строки)
        // и берём написание из списка
        val matchInOptions = _options.value.firstOrNull { it.trim().equals(trimmed, ignoreCase = true) }
            ?: _options.value.firstOrNull { it.trim().startsWith(trimmed, ignoreCase = true) && it.length <= trimmed.length + 2 }
        
        // Adopting the list's spelling means the repository call and the recent-items entry use
        // the canonical form rather than the user's casing.
        if (matchInOptions != null) {
            trimmed = matchInOptions
        }

        if (matchInOptions != null) {
            _query.value = matchInOptions
        }

        val currentMode = _searchMode.value

        // Пасхалка: для определённого преподавателя показываем easter egg вместо поиска.
        if (currentMode == ScheduleSearchMode.TEACHER && trimmed.trim().equals("Иванов И.И.", ignoreCase = true)) {
            AppLogger.i("SearchViewModel", "Ivanov easter egg triggered")
            _uiState.value = ScheduleUiState.Idle
            _activeEasterEgg.value = SearchEasterEgg.SCREAMER
            return
        }

        // Пасхалка: если ввели конкретно "туалет", показываем easter egg вместо поиска.
        if (_searchMode.value == ScheduleSearchMode.AUDITORY && trimmed.trim().equals("туалет", ignoreCase = true)) {
            AppLogger.i("SearchViewModel", "Toilet easter egg triggered")
            _uiState.value = ScheduleUiState.Idle
            _activeEasterEgg.value = SearchEasterEgg.TOILET
            return
        }

        val earlier = searchJob
        searchJob = viewModelScope.launch {
            earlier?.cancelAndJoin()
            val dateFilterValue = _dateFilter.value
            val isWeek = dateFilterValue == DateFilter.WEEK
            // Any filter other than TOMORROW passes null rather than false, so the repository
            // receives no explicit "not tomorrow".
            val isTomorrow = when (dateFilterValue) {
                DateFilter.TOMORROW -> true
                else -> null
            }
            val customDateValue = if (dateFilterValue == DateFilter.CUSTOM) _customDate.value else null

            val modeValue = _searchMode.value
            AppLogger.i("SearchViewModel", "search: query='$trimmed' mode=$modeValue filter=$dateFilterValue date=$customDateValue refresh=$forceRefresh")

            // Если данные уже показаны, не показываем Loading
            val hasData = _uiState.value is ScheduleUiState.Success
            if (!hasData) _uiState.value = ScheduleUiState.Loading
            _isRefreshing.value = true

            try {
                // Получаем подгруппу как integer для фильтрации (только для студентов)
                val subgroupInt = if (modeValue == ScheduleSearchMode.STUDENT) {
                    // A blank or non-numeric subgroup is expected to yield null, meaning no
                    // subgroup filter.
                    KeyMaterial.toSubgroupIntOrNull(_subgroup.value)
                } else {
                    null
                }

                val (schedule, isFromCache) = repository.getSchedule(
                    query = trimmed,
                    mode = modeValue,
                    isWeek = isWeek,
                    customDate = customDateValue,
                    subgroup = subgroupInt,
                    isTomorrow = isTomorrow,
                    forceRefresh = forceRefresh
                )

                // Фильтрация по подгруппе (только для студентов)
                val filteredSchedule = if (modeValue == ScheduleSearchMode.STUDENT) {
                    KeyMaterial.filteredBySubgroup(schedule, subgroupInt)
                } else schedule

                publishSchedule(_uiState, filteredSchedule, isFromCache)
                
                // Сохраняем успешный запрос в недавние
                // (под режимом, в котором он сделан)
                repository.addRecentItem(trimmed, modeValue)
                AppLogger.i("SearchViewModel", "Search success: ${schedule.size} days offline=$isFromCache")
            } catch (e: Exception) {
                AppLogger.e("SearchViewModel", "Search failed", e)
                // On failure with data already shown, the old schedule stays and the error is only
                // logged.
                if (!hasData) {
                    _uiState.value = ScheduleUiState.Error(e.message ?: "Не удалось загрузить расписание")
                }
            } finally {
                // Reset in finally so the refresh indicator clears on success, failure and
                // cancellation alike.
                _isRefreshing.value = false
            }
        }
    }

    fun searchWithQuery(query: String, mode: ScheduleSearchMode) {
        AppLogger.i("SearchViewModel", "searchWithQuery: query='$query' mode=$mode")
        // Mode is set before the query because setMode-style collectors react to mode; the date
        // filter is forced to TODAY, dropping any custom date choice.
        _searchMode.value = mode
        _query.value = query
        _dateFilter.value = DateFilter.TODAY
        search(forceRefresh = false)
    }

    fun updateQuery(query: String) {
        _query.value = query
    }

    fun updateSubgroup(subgroup: String) {
        _subgroup.value = subgroup
    }

    fun updateDateFilter(filter: DateFilter) {
        _dateFilter.value = filter
    }

    fun updateCustomDate(date: String) {
        _customDate.value = date
    }

    // Выбор из списка или недавних: подставляет запрос и сразу ищет.
    fun onOptionSelected(option: String) {
        _query.value = option
        search(forceRefresh = false)
    }

    // Pull-to-refresh: the same search, bypassing the cache.
    fun loadTodaySchedule() {
        search(forceRefresh = true)
    }

    fun setHeaderHidden(hidden: Boolean) {
        _headerHidden.value = hidden
    }

    /**
     * Устанавливает режим поиска и очищает запрос.
     */
    fun setMode(mode: ScheduleSearchMode) {
        // Re-selecting the current mode keeps the query; StateFlow would ignore the equal value
        // anyway, so no reload happens.
        if (_searchMode.value != mode) {
            AppLogger.d("SearchViewModel", "setMode: $mode")
            _query.value = ""
            _searchMode.value = mode
        }
    }

    /**
     * Фабрика для создания ViewModel с зависимостями.
     */
    class Factory(private val repository: ScheduleRepository) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom also accepts requests for a supertype, such as ViewModel itself,
            // and returns this class.
            if (modelClass.isAssignableFrom(SearchViewModel::class.java)) {
                return SearchViewModel(repository) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }
}
