/*
 * Holds the cabinet screen as one state flow that moves from Loading to LoggedOut, Error,
 * SessionExpired or Dashboard. Start-up restores the saved session and, on success, loads the
 * dashboard; login does the same after a successful sign-in. loadDashboard fetches the profile
 * first, then semester attendance, the grade book and attendance stats one after another. fail
 * decides whether an error replaces the screen or is attached to a dashboard already shown.
 */
package xxx.ximerix.plapser2.ui.viewmodel

import java.util.Calendar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import xxx.ximerix.plapser2.data.cabinet.VgltuLcRepository
import xxx.ximerix.plapser2.data.cabinet.model.CabinetResult

/**
 * Student cabinet: restores the saved session on start, signs in and out, and loads the
 * dashboard (profile, attendance, grade book).
 */
class CabinetViewModel(
    private val repository: VgltuLcRepository,
) : ViewModel() {

    // The login fields and the state are written directly by the screen.
    val _uiState = MutableStateFlow<CabinetScreenState>(CabinetScreenState.Loading)
    val uiState: StateFlow<CabinetScreenState> = _uiState.asStateFlow()

    val _loginStudentId = MutableStateFlow("")
    val loginStudentId: StateFlow<String> = _loginStudentId.asStateFlow()

    val _loginPassword = MutableStateFlow("")
    val loginPassword: StateFlow<String> = _loginPassword.asStateFlow()

    init {
        viewModelScope.launch {
            // The state stays Loading during the restore and, on success, until the whole
            // dashboard has been fetched.
            when (val result = repository.restoreSession()) {
                is CabinetResult.Success -> loadDashboard(forceRefresh = false)
                is CabinetResult.AuthRequired -> _uiState.value = CabinetScreenState.LoggedOut
                is CabinetResult.NetworkError -> _uiState.value = CabinetScreenState.Error(result.message)
                is CabinetResult.ParseError -> _uiState.value = CabinetScreenState.Error(result.message)
            }
        }
    }

    fun login() {
        // The ID is trimmed but the password is used as typed. If either is empty, the error is
        // shown and no request is made.
        val studentId = _loginStudentId.value.trim()
        val password = _loginPassword.value
        if (studentId.isEmpty() || password.isEmpty()) {
            _uiState.value = CabinetScreenState.Error("Введите ID студента и пароль")
            return
        }
        _uiState.value = CabinetScreenState.Loading
        viewModelScope.launch {
            when (val result = repository.login(studentId, password)) {
                is CabinetResult.Success -> {
                    _loginPassword.value = ""
                    // The password is cleared only after a successful sign-in, so a failed attempt
                    // keeps it for a retry.
                    loadDashboard(forceRefresh = true)
                }
                is CabinetResult.AuthRequired -> _uiState.value = CabinetScreenState.SessionExpired
                is CabinetResult.NetworkError -> _uiState.value = CabinetScreenState.Error(result.message)
                is CabinetResult.ParseError -> _uiState.value = CabinetScreenState.Error(result.message)
            }
        }
    }

    fun logout() {
        viewModelScope.launch {
            // LoggedOut is set only after the repository's logout returns.
            repository.logout()
            _uiState.value = CabinetScreenState.LoggedOut
        }
    }

    fun refresh() {
        // Nothing happens unless a dashboard is shown. isRefreshing is cleared again by the
        // rebuilt dashboard or by fail.
        val current = _uiState.value as? CabinetScreenState.Dashboard ?: return
        _uiState.value = current.copy(isRefreshing = true)
        viewModelScope.launch { loadDashboard(forceRefresh = true) }
    }

    fun selectGradeYear(year: String) {
        val current = _uiState.value as? CabinetScreenState.Dashboard ?: return
        // The year is stored as given, without checking that the grade book contains it.
        _uiState.value = current.copy(selectedGradeYear = year)
    }

    /**
     * The profile decides the outcome; the other parts are shown when they load, and the first
     * failure among them is kept as the dashboard's error message.
     */
    private suspend fun loadDashboard(forceRefresh: Boolean) {
        val profile = when (val result = repository.getProfile(forceRefresh)) {
            is CabinetResult.Success -> result.data
            is CabinetResult.AuthRequired -> {
                _uiState.value = CabinetScreenState.SessionExpired
                return
            }
            is CabinetResult.NetworkError -> return fail(result.message)
            is CabinetResult.ParseError -> return fail(result.message)
        }
        // The three remaining parts are fetched one after another, each with its own result, so
        // one failure does not stop the others.
        val semester = repository.getSemesterAttendance(forceRefresh)
        val mastering = repository.getMastering(forceRefresh)
        // The stats cover the last 120 days up to today.
        val to = Calendar.getInstance()
        // A clone is shifted so that to stays at now; for example, on day 200 of the year, from
        // falls on day 80.
        val from = (to.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, -120) }
        val stats = repository.getAttendanceStats(from, to)
        val results = listOf(semester, mastering, stats)
        // An expired session in any part wins over partial data and discards the profile already
        // loaded.
        if (results.any { it is CabinetResult.AuthRequired }) {
            _uiState.value = CabinetScreenState.SessionExpired
            return
        }
        // A failed part becomes empty or null. With semester Success, mastering NetworkError "a"
        // and stats ParseError "b", the book and the selected year are null and errorMessage is
        // "a", because failures are checked in the order semester, mastering, stats. lastOrNull
        // below takes the last key in the years map's iteration order.
        val book = (mastering as? CabinetResult.Success)?.data
        _uiState.value = CabinetScreenState.Dashboard(
            profile = profile,
            semesterAttendance = (semester as? CabinetResult.Success)?.data.orEmpty(),
            attendanceRecords = (stats as? CabinetResult.Success)?.data?.first.orEmpty(),
            attendanceStats = (stats as? CabinetResult.Success)?.data?.second,
            mastering = book,
            // The latest year is shown first.
            selectedGradeYear = book?.years?.keys?.lastOrNull(),
            isRefreshing = false,
            errorMessage = results.firstNotNullOfOrNull {
                (it as? CabinetResult.NetworkError)?.message ?: (it as? CabinetResult.ParseError)?.message
            },
        )
    }

    /** A failed refresh keeps the data on screen; a failed first load is an error. */
    private fun fail(message: String) {
        val current = _uiState.value
        // Any state other than Dashboard, such as Loading after a login, is replaced by Error.
        _uiState.value = if (current is CabinetScreenState.Dashboard) {
            current.copy(isRefreshing = false, errorMessage = message)
        } else {
            CabinetScreenState.Error(message)
        }
    }

    class Factory(
        private val repository: VgltuLcRepository,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(CabinetViewModel::class.java)) {
                return CabinetViewModel(repository) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }
}
