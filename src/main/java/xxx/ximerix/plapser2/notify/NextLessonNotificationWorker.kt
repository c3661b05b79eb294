package xxx.ximerix.plapser2.notify

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

import xxx.ximerix.plapser2.util.AppLogger

class NextLessonNotificationWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    /**
     * Success only when the refresh finishes without throwing.
     */
    override suspend fun doWork(): Result {
        AppLogger.d(TAG, "doWork")
        return try {
            ScheduleNotificationCopy.refresh(applicationContext)
            Result.success()
        } catch (e: Exception) {
            AppLogger.e(TAG, "doWork failed", e)
            Result.retry()
        }
    }

    private companion object {
        const val TAG = "NextLessonNotificationWorker"
    }
}
