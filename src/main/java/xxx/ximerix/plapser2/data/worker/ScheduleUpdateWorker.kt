/*
 * Reads the stored profile once and maps its role to a search mode. When the role is set and the
 * name is not blank, it forces a network fetch of that schedule through the schedule repository,
 * then redraws every widget. Any exception from the preferences read, the fetch or the widget
 * update becomes Result.retry, so WorkManager runs the job again later. A profile with role NONE
 * or a blank name still succeeds after only the widget redraw.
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
import xxx.ximerix.plapser2.util.KeyMaterial
import xxx.ximerix.plapser2.widget.WidgetUpdater

/**
 * Hourly background refresh: fetches the profile's schedule from the network into the offline
 * cache, then redraws the widgets. A failed fetch is retried by WorkManager.
 */
class ScheduleUpdateWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        AppLogger.i("ScheduleUpdateWorker", "doWork started")
        val app = applicationContext as PlapserApplication
        return try {
            // first() takes the current preferences snapshot and stops collecting, so the worker
            // does not stay subscribed to the flow.
            val prefs = app.userPreferencesRepository.userPreferencesFlow.first()
            val mode = when (prefs.role) {
                UserRole.STUDENT -> ScheduleSearchMode.STUDENT
                UserRole.TEACHER -> ScheduleSearchMode.TEACHER
                UserRole.NONE -> null
            }
            if (mode != null && prefs.name.isNotBlank()) {
                // Only students pass a subgroup; for teachers it is always null.
                val subgroup = if (mode == ScheduleSearchMode.STUDENT) KeyMaterial.toSubgroupIntOrNull(prefs.studentSubgroup) else null
                app.scheduleRepository.getSchedule(prefs.name, mode, subgroup = subgroup, forceRefresh = true)
            }
            WidgetUpdater.updateAll(applicationContext)
            AppLogger.i("ScheduleUpdateWorker", "doWork success")
            Result.success()
        } catch (e: Exception) {
            AppLogger.e("ScheduleUpdateWorker", "doWork failed", e)
            Result.retry()
        }
    }
}
