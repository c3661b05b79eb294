/*
 * Background job that refreshes the saved user's schedule and then redraws the app's widgets.
 * doWork reads the current preferences once. Only for a student or teacher with a non-blank name
 * does it map the role to a search mode and fetch the schedule with forceRefresh set. Widgets are
 * updated even when no user is set.
 */
package xxx.ximerix.plapser2.data.worker

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import kotlinx.coroutines.flow.first

import xxx.ximerix.plapser2.PlapserApplication
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode
import xxx.ximerix.plapser2.data.model.UserRole
import xxx.ximerix.plapser2.util.AppLogger
import xxx.ximerix.plapser2.widget.WidgetUpdater

class WidgetUpdateWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        AppLogger.i("WidgetUpdateWorker", "doWork started")
        val app = applicationContext as PlapserApplication
        return try {
            val prefs = app.userPreferencesRepository.userPreferencesFlow.first()
            if (prefs.role != UserRole.NONE && prefs.name.isNotBlank()) {
                val mode = when (prefs.role) {
                    UserRole.STUDENT -> ScheduleSearchMode.STUDENT
                    UserRole.TEACHER -> ScheduleSearchMode.TEACHER
                    UserRole.NONE -> null
                }
                if (mode != null) {
                    app.scheduleRepository.getSchedule(prefs.name, mode, forceRefresh = true)
                }
            }
            WidgetUpdater.updateAll(applicationContext)
            AppLogger.i("WidgetUpdateWorker", "doWork success")
            Result.success()
        } catch (e: Exception) {
            AppLogger.e("WidgetUpdateWorker", "doWork failed", e)
            // Any exception from the preference read, the fetch or the widget update makes
            // WorkManager retry the job later instead of failing it.
            Result.retry()
        }
    }
}
