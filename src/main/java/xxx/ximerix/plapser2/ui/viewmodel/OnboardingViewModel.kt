/*
 * Holds the onboarding choices (role, name, student subgroup, notification preferences) as state
 * flows that the UI sets through the update methods. Each role change reloads the name suggestions
 * from the schedule repository, and a failed load yields an empty list. completeOnboarding checks
 * the name and role, then saves everything to the preferences repository, flagging onboarding as
 * complete last.
 */
package xxx.ximerix.plapser2.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import xxx.ximerix.plapser2.data.model.NotificationPreferences
import xxx.ximerix.plapser2.data.model.UserRole
import xxx.ximerix.plapser2.data.repository.ScheduleRepository
import xxx.ximerix.plapser2.data.repository.UserPreferencesRepository
import xxx.ximerix.plapser2.util.AppLogger

/**
 * ViewModel for the onboarding flow, allowing users to select their role,
 * subgroup, and notification preferences before entering the main application.
 */
class OnboardingViewModel(
    private val scheduleRepository: ScheduleRepository,
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModel() {
    /**
     * Current onboarding screen index, starting at 0; internal rather than private, so code in the
     * same module can write it directly.
     */
    internal val _step = MutableStateFlow(0)
    val step: StateFlow<Int> = _step.asStateFlow()

    private val _role = MutableStateFlow(UserRole.STUDENT)
    val role: StateFlow<UserRole> = _role.asStateFlow()

    private val _name = MutableStateFlow("")
    val name: StateFlow<String> = _name.asStateFlow()

    private val _studentSubgroup = MutableStateFlow("")
    val studentSubgroup: StateFlow<String> = _studentSubgroup.asStateFlow()

    private val _notifications = MutableStateFlow(NotificationPreferences())
    val notifications: StateFlow<NotificationPreferences> = _notifications.asStateFlow()

    // Groups for students, teachers for teachers; reloaded whenever the role changes.
    @OptIn(ExperimentalCoroutinesApi::class)
    val nameOptions: StateFlow<List<String>> = _role.mapLatest { role ->
        when (role) {
            // mapLatest cancels a fetch still running for the old role when the role changes
            // again, so only the newest role's list is emitted.
            UserRole.STUDENT -> runCatching { scheduleRepository.getGroups() }
            UserRole.TEACHER -> runCatching { scheduleRepository.getTeachers() }
            // NONE needs no network call and yields an empty list directly.
            UserRole.NONE -> Result.success(emptyList())
        }.getOrElse { e ->
            // An unreachable server leaves the list empty; the name can still be typed.
            AppLogger.w("OnboardingViewModel", "name options failed for $role", e)
            emptyList()
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    fun updateRole(role: UserRole) {
        _role.value = role
    }

    fun updateName(name: String) {
        _name.value = name
    }

    fun updateStudentSubgroup(subgroup: String) {
        _studentSubgroup.value = subgroup
    }

    fun updateNotifications(preferences: NotificationPreferences) {
        _notifications.value = preferences
    }

    fun previousStep() {
        // Clamped at zero: from step 2 this gives 1, but from step 0 it stays 0 instead of
        // becoming -1.
        _step.value = (_step.value - 1).coerceAtLeast(0)
    }

    fun completeOnboarding() {
        // Trimmed before both the check and the save, so "  Ann " is stored as "Ann" and a name of
        // only spaces counts as empty.
        val profileName = _name.value.trim()
        if (profileName.isEmpty() || _role.value == UserRole.NONE) {
            AppLogger.w("OnboardingViewModel", "completeOnboarding blocked: invalid profile", null)
            return
        }
        // The writes run one after another in this coroutine; if one throws, the later ones,
        // including the completion flag, do not run.
        viewModelScope.launch {
            AppLogger.i("OnboardingViewModel", "completeOnboarding: role=${_role.value} name=$profileName")
            userPreferencesRepository.updateUserRole(_role.value)
            userPreferencesRepository.updateUserName(profileName)
            // No subgroup is written for teachers.
            if (_role.value == UserRole.STUDENT) {
                userPreferencesRepository.updateStudentSubgroup(_studentSubgroup.value)
            }
            userPreferencesRepository.updateNotificationPreferences(_notifications.value)
            // Set last, so onboarding is marked complete only after every profile write above has
            // returned.
            userPreferencesRepository.setOnboardingCompleted(true)
        }
    }
}
