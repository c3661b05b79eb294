/*
 * Immutable snapshot of the user's settings, with a default for every field so an instance exists
 * before anything is configured; related options are grouped into nested objects such as palette
 * overrides, gradient background and notifications.
 */
package xxx.ximerix.plapser2.data.model

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/**
 * Calling UserPreferences() gives a fresh-install state: role NONE, empty name, onboarding not
 * completed, lastUpdateCheckMs and dismissedUpdateVersionCode both 0, uiScale 1f. As a data class,
 * settings change through copy() with named fields, and equality compares every field, nested
 * objects included.
 */
data class UserPreferences(
    val role: UserRole = UserRole.NONE,
    val name: String = "",
    val studentSubgroup: String = "",
    val isMaterialYou: Boolean = true,
    /** ARGB color. */
    val accentColor: Int = Color(0xFF6200EE).toArgb(),
    val backgroundTheme: BackgroundTheme = BackgroundTheme.DEFAULT,
    /** Base URL of the schedule API. */
    val apiBaseUrl: String = "https://api.schedule.example/",
    val hasCompletedOnboarding: Boolean = false,
    val homeScheduleScope: HomeScheduleScope = HomeScheduleScope.DAY,
    val cabinetUserAgentMode: CabinetUserAgentMode = CabinetUserAgentMode.CHROME_MOBILE,
    val updateCheckInterval: UpdateCheckInterval = UpdateCheckInterval.EVERY_LAUNCH,
    val lastUpdateCheckMs: Long = 0L,
    val dismissedUpdateVersionCode: Int = 0,
    val scrollScheduleHeader: Boolean = true,
    val campusMapDebugOverlay: Boolean = false,
    val listAppearMode: ListAppearMode = ListAppearMode.SPAWN,
    val campusMapPickerBackground: Boolean = true,
    val uiScale: Float = 1f,
    val showNavigationBarLabels: Boolean = true,
    val paletteOverrides: PaletteOverrides = PaletteOverrides(),
    val gradientBackground: GradientBackgroundConfig = GradientBackgroundConfig(),
    val dividerStyle: ScheduleDividerStyle = ScheduleDividerStyle.WAVY,
    val wavyDividerAmplitude: Float = 5f,
    val listAppearAnimation: ListAppearAnimation = ListAppearAnimation.FADE_DOWN,
    /** Animation duration in milliseconds. */
    val listAppearDurationMs: Int = 240,
    val notifications: NotificationPreferences = NotificationPreferences(),
)
