/*
 * Loads the schedule a widget shows and redraws the app's widgets. load takes a profile from the
 * widget's stored config, or else from the user's preferences, and fetches that profile's schedule
 * through the repository. For students it passes the days through KeyMaterial.filteredBySubgroup,
 * and it wraps the outcome as a WidgetScheduleState. updateAll asks NextLessonWidget and
 * WeekScheduleWidget to redraw all their instances.
 */
package xxx.ximerix.plapser2.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import androidx.glance.appwidget.updateAll
import kotlinx.coroutines.flow.first
import xxx.ximerix.plapser2.PlapserApplication
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode
import xxx.ximerix.plapser2.data.model.UserRole
import xxx.ximerix.plapser2.util.AppLogger
import xxx.ximerix.plapser2.util.KeyMaterial

object WidgetUpdater {
    suspend fun load(context: Context, appWidgetId: Int, forceRefresh: Boolean): WidgetScheduleState {
        val appContext = context.applicationContext
        val app = appContext as PlapserApplication
        // An invalid id skips the store lookup, so such a call uses the preferences profile.
        val config = if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) null else WidgetConfigStore.get(context, appWidgetId)
        // first() reads the current preferences once instead of collecting the flow.
        val prefs = app.userPreferencesRepository.userPreferencesFlow.first()

        val mode: ScheduleSearchMode
        val query: String
        val subgroup: String

        if (config != null) {
            mode = config.mode
            query = config.query
            subgroup = config.subgroup
        } else if (prefs.role != UserRole.NONE && prefs.name.isNotBlank()) {
            mode = when (prefs.role) {
                UserRole.STUDENT -> ScheduleSearchMode.STUDENT
                UserRole.TEACHER -> ScheduleSearchMode.TEACHER
                // Already excluded by the branch condition, but the when must cover every UserRole
                // for mode to be assigned.
                UserRole.NONE -> return WidgetScheduleState.NotConfigured
            }
            query = prefs.name
            subgroup = prefs.studentSubgroup
        } else {
            return WidgetScheduleState.NotConfigured
        }

        // Only student lookups carry a subgroup number; teacher lookups pass null to the
        // repository.
        val subgroupInt = if (mode == ScheduleSearchMode.STUDENT) KeyMaterial.toSubgroupIntOrNull(subgroup) else null
        return try {
            val (allDays, offline) = app.scheduleRepository.getSchedule(query, mode, true, null, subgroupInt, forceRefresh)
            val days =
                if (mode == ScheduleSearchMode.STUDENT) {
                    KeyMaterial.filteredBySubgroup(allDays, subgroupInt)
                } else {
                    allDays
                }
            AppLogger.i("WidgetScheduleLoader", "Loaded week schedule id=$appWidgetId query=$query days=${days.size} offline=$offline")
            WidgetScheduleState.Ready(profileName = query, schedule = days, isOffline = offline)
        } catch (e: Exception) {
            AppLogger.e("WidgetScheduleLoader", "Failed to load widget schedule", e)
            WidgetScheduleState.Error(
                e.message ?: "Не удалось загрузить расписание"
            )
        }
    }

    suspend fun updateAll(context: Context) {
        AppLogger.i("WidgetUpdater", "Updating widgets")
        NextLessonWidget().updateAll(context)
        WeekScheduleWidget().updateAll(context)
    }
}
