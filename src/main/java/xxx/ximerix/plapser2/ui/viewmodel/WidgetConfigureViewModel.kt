/*
 * Holds the editable state of a widget configuration screen: search mode, query text and subgroup,
 * each exposed as a read-only StateFlow. preload must run first, because it records the widget id
 * that save writes to. It then fills the fields from that widget's stored config, or else from the
 * user's profile. options reloads the group or teacher list whenever the mode changes, and save
 * persists the three current values before redrawing every widget and calling back.
 */
package xxx.ximerix.plapser2.ui.viewmodel

import android.appwidget.AppWidgetManager
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode
import xxx.ximerix.plapser2.data.model.UserRole
import xxx.ximerix.plapser2.data.repository.ScheduleRepository
import xxx.ximerix.plapser2.data.repository.UserPreferencesRepository
import xxx.ximerix.plapser2.util.AppLogger
import xxx.ximerix.plapser2.widget.WidgetConfigStore
import xxx.ximerix.plapser2.widget.WidgetProfileConfig
import xxx.ximerix.plapser2.widget.WidgetUpdater

class WidgetConfigureViewModel(
    private val scheduleRepository: ScheduleRepository,
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModel() {

    private val _mode = MutableStateFlow(ScheduleSearchMode.STUDENT)
    val mode: StateFlow<ScheduleSearchMode> = _mode.asStateFlow()

    private val _query = MutableStateFlow("")
    val query: StateFlow<String> = _query.asStateFlow()

    private val _subgroup = MutableStateFlow("")
    val subgroup: StateFlow<String> = _subgroup.asStateFlow()

    // The widget being configured, as given to preload; save writes its configuration.
    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID

    /**
     * flatMapLatest cancels a load still in flight when the mode changes again. Modes other than
     * STUDENT and TEACHER give an empty list, and the result is kept for five seconds after the
     * last subscriber leaves.
     */
    val options: StateFlow<List<MainOption>> = _mode
        .flatMapLatest { currentMode ->
            flow {
                emit(
                    when (currentMode) {
                        ScheduleSearchMode.STUDENT -> scheduleRepository.getGroups()
                        ScheduleSearchMode.TEACHER -> scheduleRepository.getTeachers()
                        else -> emptyList()
                    }
                )
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    fun updateMode(mode: ScheduleSearchMode) {
        // Returning early when the same mode is picked again keeps the typed query from being
        // wiped.
        if (_mode.value == mode) return
        AppLogger.d("WidgetConfigureViewModel", "updateMode: $mode")
        _mode.value = mode
        _query.value = ""
        // A subgroup only applies to students, so any other mode clears it.
        if (mode != ScheduleSearchMode.STUDENT) _subgroup.value = ""
    }

    fun updateQuery(value: String) {
        _query.value = value
    }

    fun updateSubgroup(value: String) {
        // Keeps at most one digit, so "a23" becomes "2" and input without digits becomes "".
        _subgroup.value = value
            .filter(Char::isDigit)
            .take(1)
    }

    fun preload(
        context: Context,
        appWidgetId: Int
    ) {
        this.appWidgetId = appWidgetId
        viewModelScope.launch {
            val existing = WidgetConfigStore.get(context, appWidgetId)
            // A saved config for this widget takes priority, and return@launch skips the profile
            // fallback.
            if (existing != null) {
                // Writing _mode directly rather than through updateMode keeps the restored query
                // from being cleared.
                _mode.value = existing.mode
                _query.value = existing.query
                _subgroup.value = existing.subgroup
                return@launch
            }

            // No saved widget config: fall back to the user's own profile
            val prefs = userPreferencesRepository.userPreferencesFlow.first()
            when (prefs.role) {
                UserRole.STUDENT -> {
                    _mode.value = ScheduleSearchMode.STUDENT
                    _query.value = prefs.name
                    _subgroup.value = prefs.studentSubgroup
                }

                UserRole.TEACHER -> {
                    _mode.value = ScheduleSearchMode.TEACHER
                    _query.value = prefs.name
                    _subgroup.value = ""
                }

                // With no role, the defaults stay: STUDENT mode, an empty query and an empty
                // subgroup.
                UserRole.NONE -> Unit
            }
        }
    }

    /**
     * "Готово": stores this widget's profile, redraws the widgets, then calls [onSaved].
     */
    fun save(context: Context, onSaved: () -> Unit) {
        viewModelScope.launch {
            // The three values are read when the coroutine runs, not when save is called.
            WidgetConfigStore.save(context, appWidgetId, WidgetProfileConfig(_mode.value, _query.value, _subgroup.value))
            WidgetUpdater.updateAll(context)
            // onSaved runs only after both the store write and the widget redraw have finished.
            onSaved()
        }
    }
}
