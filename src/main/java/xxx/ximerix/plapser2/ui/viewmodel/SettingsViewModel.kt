package xxx.ximerix.plapser2.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import xxx.ximerix.plapser2.RetrofitClient
import xxx.ximerix.plapser2.data.model.BackgroundTheme
import xxx.ximerix.plapser2.data.model.CabinetUserAgentMode
import xxx.ximerix.plapser2.data.model.GradientBackgroundConfig
import xxx.ximerix.plapser2.data.model.HomeScheduleScope
import xxx.ximerix.plapser2.data.model.ListAppearAnimation
import xxx.ximerix.plapser2.data.model.ListAppearDuration
import xxx.ximerix.plapser2.data.model.ListAppearMode
import xxx.ximerix.plapser2.data.model.NotificationPreferences
import xxx.ximerix.plapser2.data.model.PaletteColorRole
import xxx.ximerix.plapser2.data.model.PaletteOverrides
import xxx.ximerix.plapser2.data.model.ScheduleDividerStyle
import xxx.ximerix.plapser2.data.model.UiScaleDefaults
import xxx.ximerix.plapser2.data.model.UserPreferences
import xxx.ximerix.plapser2.data.repository.ScheduleRepository
import xxx.ximerix.plapser2.data.repository.UserPreferencesRepository
import xxx.ximerix.plapser2.util.AppLogger
import xxx.ximerix.plapser2.util.ParserWarmupGate

/** The settings tab: each setting the screen changes is written to the preferences store. */
class SettingsViewModel(
    private val prefsRepository: UserPreferencesRepository,
    private val scheduleRepository: ScheduleRepository,
    private val onPresentBootstrap: () -> Unit,
) : ViewModel() {

    /**
     * Started eagerly, so the value is current before any screen collects. It holds default
     * UserPreferences() until the store first emits.
     */
    val userPreferences: StateFlow<UserPreferences> = prefsRepository.userPreferencesFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, UserPreferences())

    // AMOLED easter egg state, written by the background theme rows.
    var amoledTapCount: Int = 0
    var lastAmoledTapMs: Long = 0L
    val _showAmoledEasterEgg = MutableStateFlow(false)
    val showAmoledEasterEgg: StateFlow<Boolean> = _showAmoledEasterEgg.asStateFlow()

    /**
     * Shake pulses from MotionPulseSampler while the AMOLED dialog is open: three strong ones with
     * the gate armed close the dialog and present the bootstrap preview.
     */
    fun onMotionPulse(magnitude: Float) {
        AppLogger.d("SettingsViewModel", "motion pulse $magnitude")
        // Pulses below 8 and pulses while the gate is closed are ignored and not counted.
        if (!ParserWarmupGate.syncSurfaceOpen || magnitude < 8f) return
        // The hit count lives on ParserWarmupGate, not in this ViewModel, and is not reset here,
        // so three strong pulses trigger however far apart they come. Closing the gate stops any
        // further counting.
        if (++ParserWarmupGate.motionHits >= 3) {
            ParserWarmupGate.syncSurfaceOpen = false
            _showAmoledEasterEgg.value = false
            onPresentBootstrap()
        }
    }

    private fun save(block: suspend UserPreferencesRepository.() -> Unit) {
        // The caller does not wait for the write, and a failure is not caught here.
        viewModelScope.launch { prefsRepository.block() }
    }

    fun updateUserName(name: String) = save { updateUserName(name) }
    fun updateHomeScheduleScope(scope: HomeScheduleScope) = save { updateHomeScheduleScope(scope) }
    fun updateMaterialYou(enabled: Boolean) = save { updateMaterialYou(enabled) }
    fun updateAccentColor(color: Int) = save { updateAccentColor(color) }
    fun updateShowNavigationBarLabels(show: Boolean) = save { updateShowNavigationBarLabels(show) }
    /**
     * The value is clamped before storing as well as when it is applied, so the store only holds
     * values in range.
     */
    fun updateUiScale(scale: Float) = save { updateUiScale(UiScaleDefaults.coerce(scale)) }
    fun updateScrollScheduleHeader(enabled: Boolean) = save { updateScrollScheduleHeader(enabled) }
    fun updateCabinetUserAgentMode(mode: CabinetUserAgentMode) = save { updateCabinetUserAgentMode(mode) }
    fun updateBackgroundTheme(theme: BackgroundTheme) = save { updateBackgroundTheme(theme) }
    fun updateGradientBackground(config: GradientBackgroundConfig) = save { updateGradientBackground(config) }
    fun updateListAppearMode(mode: ListAppearMode) = save { updateListAppearMode(mode) }
    fun updateListAppearAnimation(animation: ListAppearAnimation) = save { updateListAppearAnimation(animation) }
    /**
     * The duration is clamped before storing, so an out-of-range value never reaches the
     * preferences.
     */
    fun updateListAppearDurationMs(ms: Int) = save { updateListAppearDurationMs(ListAppearDuration.coerce(ms)) }
    fun updateDividerStyle(style: ScheduleDividerStyle) = save { updateDividerStyle(style) }
    fun updateWavyDividerAmplitude(amplitude: Float) = save { updateWavyDividerAmplitude(amplitude) }
    fun updateCampusMapDebugOverlay(enabled: Boolean) = save { updateCampusMapDebugOverlay(enabled) }
    fun updateCampusMapPickerBackground(enabled: Boolean) = save { updateCampusMapPickerBackground(enabled) }

    /** Trimmed, `https://` added when no scheme is given, ending with `/`; empty gives the default. */
    fun updateApiBaseUrl(url: String) {
        val trimmed = url.trim()
        val normalized = if (trimmed.isEmpty()) {
            // An empty field restores the default that UserPreferences is built with.
            UserPreferences().apiBaseUrl
        } else {
            val base = if (trimmed.startsWith("http://") || trimmed.startsWith("https://")) trimmed else "https://$trimmed"
            if (base.endsWith("/")) base else "$base/"
        }
        // The client switches at once, before the store write completes, so new requests use the
        // new URL even while the save is pending.
        RetrofitClient.updateBaseUrl(normalized)
        save { updateApiBaseUrl(normalized) }
    }

    /** Null clears the role's override. */
    fun updatePaletteColor(role: PaletteColorRole, color: Int?) = save {
        // The current overrides are read from the store inside the save, so only this role changes
        // and the other roles keep their stored values.
        updatePaletteOverrides(userPreferencesFlow.first().paletteOverrides.withRole(role, color))
    }

    fun resetPaletteOverrides() = save { updatePaletteOverrides(PaletteOverrides()) }

    fun updateNotifications(transform: NotificationPreferences.() -> NotificationPreferences) = save {
        // The stored notification settings are read first, and the transform is applied to them.
        updateNotificationPreferences(userPreferencesFlow.first().notifications.transform())
    }

    /**
     * Only the completed flag is cleared; the other preferences are kept.
     */
    fun resetOnboarding() = save { setOnboardingCompleted(false) }

    class Factory(
        private val prefsRepository: UserPreferencesRepository,
        private val scheduleRepository: ScheduleRepository,
        private val onPresentBootstrap: () -> Unit,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(SettingsViewModel::class.java)) {
                return SettingsViewModel(prefsRepository, scheduleRepository, onPresentBootstrap) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }
}
