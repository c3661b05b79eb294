/*
 * Stores the app's user settings in a Jetpack DataStore of Preferences named "user_preferences"
 * and exposes them as one Flow of UserPreferences. Reads go through userPreferencesFlow. Each
 * stored snapshot becomes a complete UserPreferences, and any absent or unrecognised value is
 * filled from the UserPreferences() defaults. Writes are per-setting suspend functions. Each runs
 * one DataStore edit transaction, after which the flow emits a freshly mapped object. Enums are
 * stored by constant name and palette and gradient as JSON strings. A few values are trimmed,
 * clamped or normalized before they are written.
 */
package xxx.ximerix.plapser2.data.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import java.io.IOException

import xxx.ximerix.plapser2.data.model.AppThemeJson
import xxx.ximerix.plapser2.data.model.BackgroundTheme
import xxx.ximerix.plapser2.data.model.CabinetUserAgentMode
import xxx.ximerix.plapser2.data.model.GradientBackgroundConfig
import xxx.ximerix.plapser2.data.model.HomeScheduleScope
import xxx.ximerix.plapser2.data.model.ListAppearAnimation
import xxx.ximerix.plapser2.data.model.ListAppearMode
import xxx.ximerix.plapser2.data.model.NotificationPreferences
import xxx.ximerix.plapser2.data.model.PaletteOverrides
import xxx.ximerix.plapser2.data.model.ReminderTimeMode
import xxx.ximerix.plapser2.data.model.ScheduleDividerStyle
import xxx.ximerix.plapser2.data.model.UpdateCheckInterval
import xxx.ximerix.plapser2.data.model.UserPreferences
import xxx.ximerix.plapser2.data.model.UserRole
import xxx.ximerix.plapser2.util.AppLogger

/**
 * The top-level delegate builds the store once and returns that same instance on every access, so
 * all repository instances read and write one shared file. The name is also the file name, so
 * changing it starts from an empty store and every setting reads back as its default.
 */
private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "user_preferences")

/**
 * Every public setter is a suspend function that returns once DataStore's edit has committed its
 * change. Any IOException from a failed write reaches the caller, because only the read flow
 * catches it.
 */
class UserPreferencesRepository(val context: Context) {

    // The strings are the on-disk identifiers. Renaming one leaves the old value unreachable, and
    // the field then reads as its UserPreferences() default.
    private object PreferencesKeys {
        val USER_ROLE = stringPreferencesKey("user_role")
        val USER_NAME = stringPreferencesKey("user_name")
        val STUDENT_SUBGROUP = stringPreferencesKey("student_subgroup")
        val IS_MATERIAL_YOU = booleanPreferencesKey("is_material_you")
        val ACCENT_COLOR = intPreferencesKey("accent_color")
        val BACKGROUND_THEME = stringPreferencesKey("background_theme")
        val API_BASE_URL = stringPreferencesKey("api_base_url")
        val HAS_COMPLETED_ONBOARDING = booleanPreferencesKey("has_completed_onboarding")
        val HOME_SCHEDULE_SCOPE = stringPreferencesKey("home_schedule_scope")
        val CABINET_USER_AGENT_MODE = stringPreferencesKey("cabinet_user_agent_mode")
        val UPDATE_CHECK_INTERVAL = stringPreferencesKey("update_check_interval")
        val LAST_UPDATE_CHECK_MS = longPreferencesKey("last_update_check_ms")
        /**
         * Holds the version code the user chose to skip. The key string differs from the
         * dismissedUpdateVersionCode field it fills.
         */
        val DISMISSED_UPDATE_VERSION = intPreferencesKey("dismissed_update_version")
        val SCROLL_SCHEDULE_HEADER = booleanPreferencesKey("scroll_schedule_header")
        val CAMPUS_MAP_DEBUG_OVERLAY = booleanPreferencesKey("campus_map_debug_overlay")
        val LIST_APPEAR_ANIMATIONS = booleanPreferencesKey("list_appear_animations")
        val LIST_APPEAR_MODE = stringPreferencesKey("list_appear_mode")
        val CAMPUS_MAP_PICKER_BACKGROUND = booleanPreferencesKey("campus_map_picker_background")
        /**
         * Stored exactly as the caller passed it to updateUiScale. No range is enforced here.
         */
        val UI_SCALE = floatPreferencesKey("ui_scale")
        val SHOW_NAVIGATION_BAR_LABELS = booleanPreferencesKey("show_navigation_bar_labels")
        val PALETTE_OVERRIDES_JSON = stringPreferencesKey("palette_overrides_json")
        val GRADIENT_BACKGROUND_JSON = stringPreferencesKey("gradient_background_json")
        val DIVIDER_STYLE = stringPreferencesKey("divider_style")
        val WAVY_DIVIDER_AMPLITUDE = floatPreferencesKey("wavy_divider_amplitude")
        val LIST_APPEAR_ANIMATION = stringPreferencesKey("list_appear_animation")
        val LIST_APPEAR_DURATION_MS = intPreferencesKey("list_appear_duration_ms")
        val NOTIFY_NEXT_LESSON = booleanPreferencesKey("notify_next_lesson")
        val NOTIFY_TODAY = booleanPreferencesKey("notify_today")
        val NOTIFY_TOMORROW = booleanPreferencesKey("notify_tomorrow")
        val NOTIFY_REMINDERS = booleanPreferencesKey("notify_reminders")
        /**
         * Holds a ReminderTimeMode constant name, which is decoded through enumOf like the other
         * enum keys.
         */
        val NOTIFY_REMINDER_MODE = stringPreferencesKey("notify_reminder_mode")
        val NOTIFY_REMINDER_MINUTES = intPreferencesKey("notify_reminder_minutes")
        val NOTIFY_REMINDER_HOUR = intPreferencesKey("notify_reminder_hour")
        val NOTIFY_REMINDER_MINUTE = intPreferencesKey("notify_reminder_minute")
    }

    // Unreadable storage falls back to empty preferences before mapping.
    val userPreferencesFlow = context.dataStore.data
        .catch { exception ->
            if (exception is IOException) emit(emptyPreferences()) else throw exception
        }
        .map { preferences -> mapUserPreferences(preferences) }

    /**
     * A missing key, or a stored enum name that no longer exists, gives the UserPreferences()
     * default for that field.
     */
    private fun mapUserPreferences(p: Preferences): UserPreferences {
        // d supplies the fallback for every top-level field and n the fallbacks for the nested
        // notification block, so an empty Preferences maps to exactly the default object.
        val d = UserPreferences()
        val n = d.notifications
        // The stored string is compared with each constant's exact name. A name that matches no
        // constant gives the default rather than throwing as valueOf would, for example a value
        // written before a constant was renamed.
        fun <T : Enum<T>> enumOf(key: Preferences.Key<String>, values: Array<T>, default: T): T =
            p[key]?.let { raw -> values.firstOrNull { it.name == raw } } ?: default
        // Two fields do not use the d fallback. The palette and gradient strings go straight to
        // AppThemeJson's decoders, null when absent, so their defaults depend on those decoders.
        // The cabinet mode uses CabinetUserAgentMode.fromRaw rather than enumOf, and a null result
        // falls back to d. The setter stores mode.name, so the value round-trips only when fromRaw
        // accepts that name.
        return UserPreferences(
            role = enumOf(PreferencesKeys.USER_ROLE, UserRole.values(), d.role),
            name = p[PreferencesKeys.USER_NAME] ?: d.name,
            studentSubgroup = p[PreferencesKeys.STUDENT_SUBGROUP] ?: d.studentSubgroup,
            isMaterialYou = p[PreferencesKeys.IS_MATERIAL_YOU] ?: d.isMaterialYou,
            accentColor = p[PreferencesKeys.ACCENT_COLOR] ?: d.accentColor,
            backgroundTheme = enumOf(PreferencesKeys.BACKGROUND_THEME, BackgroundTheme.values(), d.backgroundTheme),
            apiBaseUrl = p[PreferencesKeys.API_BASE_URL] ?: d.apiBaseUrl,
            hasCompletedOnboarding = p[PreferencesKeys.HAS_COMPLETED_ONBOARDING] ?: d.hasCompletedOnboarding,
            homeScheduleScope = enumOf(PreferencesKeys.HOME_SCHEDULE_SCOPE, HomeScheduleScope.values(), d.homeScheduleScope),
            cabinetUserAgentMode = p[PreferencesKeys.CABINET_USER_AGENT_MODE]
                ?.let { CabinetUserAgentMode.fromRaw(it) } ?: d.cabinetUserAgentMode,
            updateCheckInterval = enumOf(PreferencesKeys.UPDATE_CHECK_INTERVAL, UpdateCheckInterval.values(), d.updateCheckInterval),
            lastUpdateCheckMs = p[PreferencesKeys.LAST_UPDATE_CHECK_MS] ?: d.lastUpdateCheckMs,
            dismissedUpdateVersionCode = p[PreferencesKeys.DISMISSED_UPDATE_VERSION] ?: d.dismissedUpdateVersionCode,
            scrollScheduleHeader = p[PreferencesKeys.SCROLL_SCHEDULE_HEADER] ?: d.scrollScheduleHeader,
            campusMapDebugOverlay = p[PreferencesKeys.CAMPUS_MAP_DEBUG_OVERLAY] ?: d.campusMapDebugOverlay,
            listAppearMode = enumOf(PreferencesKeys.LIST_APPEAR_MODE, ListAppearMode.values(), d.listAppearMode),
            campusMapPickerBackground = p[PreferencesKeys.CAMPUS_MAP_PICKER_BACKGROUND] ?: d.campusMapPickerBackground,
            uiScale = p[PreferencesKeys.UI_SCALE] ?: d.uiScale,
            showNavigationBarLabels = p[PreferencesKeys.SHOW_NAVIGATION_BAR_LABELS] ?: d.showNavigationBarLabels,
            paletteOverrides = AppThemeJson.decodePalette(p[PreferencesKeys.PALETTE_OVERRIDES_JSON]),
            gradientBackground = AppThemeJson.decodeGradient(p[PreferencesKeys.GRADIENT_BACKGROUND_JSON]),
            dividerStyle = enumOf(PreferencesKeys.DIVIDER_STYLE, ScheduleDividerStyle.values(), d.dividerStyle),
            wavyDividerAmplitude = p[PreferencesKeys.WAVY_DIVIDER_AMPLITUDE] ?: d.wavyDividerAmplitude,
            listAppearAnimation = enumOf(PreferencesKeys.LIST_APPEAR_ANIMATION, ListAppearAnimation.values(), d.listAppearAnimation),
            listAppearDurationMs = p[PreferencesKeys.LIST_APPEAR_DURATION_MS] ?: d.listAppearDurationMs,
            notifications = NotificationPreferences(
                nextLessonEnabled = p[PreferencesKeys.NOTIFY_NEXT_LESSON] ?: n.nextLessonEnabled,
                todayLessonsEnabled = p[PreferencesKeys.NOTIFY_TODAY] ?: n.todayLessonsEnabled,
                tomorrowLessonsEnabled = p[PreferencesKeys.NOTIFY_TOMORROW] ?: n.tomorrowLessonsEnabled,
                remindersEnabled = p[PreferencesKeys.NOTIFY_REMINDERS] ?: n.remindersEnabled,
                reminderTimeMode = enumOf(PreferencesKeys.NOTIFY_REMINDER_MODE, ReminderTimeMode.values(), n.reminderTimeMode),
                reminderMinutesBefore = p[PreferencesKeys.NOTIFY_REMINDER_MINUTES] ?: n.reminderMinutesBefore,
                reminderHour = p[PreferencesKeys.NOTIFY_REMINDER_HOUR] ?: n.reminderHour,
                reminderMinute = p[PreferencesKeys.NOTIFY_REMINDER_MINUTE] ?: n.reminderMinute,
            ),
        )
    }

    // Logged at info level, unlike most setters below. The flag drives hasCompletedOnboarding on
    // the next emission.
    suspend fun setOnboardingCompleted(completed: Boolean) {
        AppLogger.i("UserPreferencesRepository", "setOnboardingCompleted: $completed")
        context.dataStore.edit { prefs ->
            prefs[PreferencesKeys.HAS_COMPLETED_ONBOARDING] = completed
        }
    }

    // The log records only the flags and mode. The minutes, hour and minute values are written but
    // not logged.
    suspend fun updateNotificationPreferences(preferences: NotificationPreferences) {
        AppLogger.i(
            "UserPreferencesRepository",
            "updateNotificationPreferences next=${preferences.nextLessonEnabled} today=${preferences.todayLessonsEnabled} " +
                "tomorrow=${preferences.tomorrowLessonsEnabled} reminders=${preferences.remindersEnabled} " +
                "mode=${preferences.reminderTimeMode}",
        )
        // All eight notification keys are written in one edit transaction, so the flow never emits
        // a mix of old and new notification settings.
        context.dataStore.edit { prefs ->
            prefs[PreferencesKeys.NOTIFY_NEXT_LESSON] = preferences.nextLessonEnabled
            prefs[PreferencesKeys.NOTIFY_TODAY] = preferences.todayLessonsEnabled
            prefs[PreferencesKeys.NOTIFY_TOMORROW] = preferences.tomorrowLessonsEnabled
            prefs[PreferencesKeys.NOTIFY_REMINDERS] = preferences.remindersEnabled
            // The mode is stored by constant name, and mapUserPreferences decodes it through
            // enumOf.
            prefs[PreferencesKeys.NOTIFY_REMINDER_MODE] = preferences.reminderTimeMode.name
            // The range for minutes-before comes from NotificationPreferences.coerceMinutesBefore,
            // so the stored value is already bounded when it is read back.
            prefs[PreferencesKeys.NOTIFY_REMINDER_MINUTES] =
                NotificationPreferences.coerceMinutesBefore(preferences.reminderMinutesBefore)
            // Clamped to a valid clock hour: 25 is stored as 23 and -1 as 0.
            prefs[PreferencesKeys.NOTIFY_REMINDER_HOUR] = preferences.reminderHour.coerceIn(0, 23)
            // Clamped to a valid minute: 75 is stored as 59 and -5 as 0.
            prefs[PreferencesKeys.NOTIFY_REMINDER_MINUTE] = preferences.reminderMinute.coerceIn(0, 59)
        }
    }

    // The log shows only whether any override is set, not the colours.
    suspend fun updatePaletteOverrides(overrides: PaletteOverrides) {
        AppLogger.d("UserPreferencesRepository", "updatePaletteOverrides custom=${!overrides.isEmpty}")
        // The encoded JSON replaces the previous string wholesale, so overrides missing from the
        // argument are dropped rather than merged.
        context.dataStore.edit { prefs ->
            prefs[PreferencesKeys.PALETTE_OVERRIDES_JSON] = AppThemeJson.encodePalette(overrides)
        }
    }

    // The log shows the subgroup before trimming.
    suspend fun updateStudentSubgroup(subgroup: String) {
        AppLogger.d("UserPreferencesRepository", "updateStudentSubgroup: $subgroup")
        // Surrounding whitespace is removed before saving, so " 2a " is stored as "2a".
        context.dataStore.edit { prefs ->
            prefs[PreferencesKeys.STUDENT_SUBGROUP] = subgroup.trim()
        }
    }

    // Unlike the subgroup, the name is stored exactly as given, whitespace included.
    suspend fun updateUserName(name: String) {
        AppLogger.d("UserPreferencesRepository", "updateUserName: $name")
        context.dataStore.edit { prefs ->
            prefs[PreferencesKeys.USER_NAME] = name
        }
    }

    // Stored as the constant's name and read back through enumOf.
    suspend fun updateUserRole(role: UserRole) {
        AppLogger.d("UserPreferencesRepository", "updateUserRole: $role")
        context.dataStore.edit { prefs ->
            prefs[PreferencesKeys.USER_ROLE] = role.name
        }
    }

    // Uses wall-clock time, so a later change to the device clock shifts how long ago the check
    // appears to be.
    suspend fun markUpdateCheckPerformed() {
        context.dataStore.edit { prefs ->
            prefs[PreferencesKeys.LAST_UPDATE_CHECK_MS] = System.currentTimeMillis()
        }
    }

    // Overwrites any earlier dismissed code, so only the most recent one is kept.
    suspend fun setDismissedUpdateVersion(versionCode: Int) {
        context.dataStore.edit { prefs ->
            prefs[PreferencesKeys.DISMISSED_UPDATE_VERSION] = versionCode
        }
    }

    // Stored as the raw Int.
    suspend fun updateAccentColor(color: Int) {
        context.dataStore.edit { prefs ->
            prefs[PreferencesKeys.ACCENT_COLOR] = color
        }
    }

    // The stored string is exactly the argument. This method applies no normalization of its own.
    suspend fun updateApiBaseUrl(normalized: String) {
        context.dataStore.edit { prefs ->
            prefs[PreferencesKeys.API_BASE_URL] = normalized
        }
    }

    // Stored by constant name. A name that later matches no BackgroundTheme constant reads back as
    // the default.
    suspend fun updateBackgroundTheme(theme: BackgroundTheme) {
        context.dataStore.edit { prefs ->
            prefs[PreferencesKeys.BACKGROUND_THEME] = theme.name
        }
    }

    // Writes mode.name, which mapUserPreferences passes to CabinetUserAgentMode.fromRaw.
    suspend fun updateCabinetUserAgentMode(mode: CabinetUserAgentMode) {
        context.dataStore.edit { prefs ->
            prefs[PreferencesKeys.CABINET_USER_AGENT_MODE] = mode.name
        }
    }

    // Feeds campusMapDebugOverlay in the next emitted UserPreferences.
    suspend fun updateCampusMapDebugOverlay(enabled: Boolean) {
        context.dataStore.edit { prefs ->
            prefs[PreferencesKeys.CAMPUS_MAP_DEBUG_OVERLAY] = enabled
        }
    }

    // Feeds campusMapPickerBackground in the next emitted UserPreferences.
    suspend fun updateCampusMapPickerBackground(enabled: Boolean) {
        context.dataStore.edit { prefs ->
            prefs[PreferencesKeys.CAMPUS_MAP_PICKER_BACKGROUND] = enabled
        }
    }

    // Stored by constant name and decoded with enumOf.
    suspend fun updateDividerStyle(style: ScheduleDividerStyle) {
        context.dataStore.edit { prefs ->
            prefs[PreferencesKeys.DIVIDER_STYLE] = style.name
        }
    }

    // normalized() runs before encoding, so the stored JSON, and what the flow later emits, is
    // always the normalized configuration rather than the raw argument.
    suspend fun updateGradientBackground(config: GradientBackgroundConfig) {
        context.dataStore.edit { prefs ->
            prefs[PreferencesKeys.GRADIENT_BACKGROUND_JSON] =
                AppThemeJson.encodeGradient(config.normalized())
        }
    }

    // Stored by constant name and decoded with enumOf.
    suspend fun updateHomeScheduleScope(scope: HomeScheduleScope) {
        context.dataStore.edit { prefs ->
            prefs[PreferencesKeys.HOME_SCHEDULE_SCOPE] = scope.name
        }
    }

    // Stored by constant name and decoded with enumOf.
    suspend fun updateListAppearAnimation(animation: ListAppearAnimation) {
        context.dataStore.edit { prefs ->
            prefs[PreferencesKeys.LIST_APPEAR_ANIMATION] = animation.name
        }
    }

    // Stored as given. This method does not bound the duration.
    suspend fun updateListAppearDurationMs(normalized: Int) {
        context.dataStore.edit { prefs ->
            prefs[PreferencesKeys.LIST_APPEAR_DURATION_MS] = normalized
        }
    }

    // Stored by constant name and decoded with enumOf.
    suspend fun updateListAppearMode(mode: ListAppearMode) {
        context.dataStore.edit { prefs ->
            prefs[PreferencesKeys.LIST_APPEAR_MODE] = mode.name
        }
    }

    // Feeds isMaterialYou in the next emitted UserPreferences.
    suspend fun updateMaterialYou(enabled: Boolean) {
        context.dataStore.edit { prefs ->
            prefs[PreferencesKeys.IS_MATERIAL_YOU] = enabled
        }
    }

    // Feeds scrollScheduleHeader in the next emitted UserPreferences.
    suspend fun updateScrollScheduleHeader(enabled: Boolean) {
        context.dataStore.edit { prefs ->
            prefs[PreferencesKeys.SCROLL_SCHEDULE_HEADER] = enabled
        }
    }

    // Feeds showNavigationBarLabels in the next emitted UserPreferences.
    suspend fun updateShowNavigationBarLabels(enabled: Boolean) {
        context.dataStore.edit { prefs ->
            prefs[PreferencesKeys.SHOW_NAVIGATION_BAR_LABELS] = enabled
        }
    }

    // Stored as given. This method applies no scale limits.
    suspend fun updateUiScale(normalized: Float) {
        context.dataStore.edit { prefs ->
            prefs[PreferencesKeys.UI_SCALE] = normalized
        }
    }

    // Stored by constant name and decoded with enumOf.
    suspend fun updateUpdateCheckInterval(interval: UpdateCheckInterval) {
        context.dataStore.edit { prefs ->
            prefs[PreferencesKeys.UPDATE_CHECK_INTERVAL] = interval.name
        }
    }

    // Stored as given. This method applies no amplitude limits.
    suspend fun updateWavyDividerAmplitude(normalized: Float) {
        context.dataStore.edit { prefs ->
            prefs[PreferencesKeys.WAVY_DIVIDER_AMPLITUDE] = normalized
        }
    }
}
