/*
 * Runs the notification refresh as a periodic WorkManager job; ensureScheduled registers it under
 * a fixed unique name, and doWork turns a thrown exception into a retry so WorkManager attempts
 * the refresh again later.
 */
package xxx.ximerix.plapser2.notify

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit

import xxx.ximerix.plapser2.util.AppLogger

class NextLessonNotificationWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        AppLogger.d(TAG, "doWork")
        return try {
            ScheduleNotificationCopy.refresh(applicationContext)
            Result.success()
        } catch (e: Exception) {
            AppLogger.e(TAG, "doWork failed", e)
            // Retry asks WorkManager to rerun this attempt after its backoff delay instead of
            // waiting for the next period.
            Result.retry()
        }
    }

    companion object {
        private const val TAG = "NextLessonNotificationWorker"

        /** Queues the 15-minute refresh once; KEEP leaves an enqueued one and its timing as is. */
        fun ensureScheduled(context: Context) {
            // 15 minutes is the smallest period WorkManager accepts for periodic work.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "NextLessonNotificationWork",
                ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequestBuilder<NextLessonNotificationWorker>(15, TimeUnit.MINUTES).build()
            )
        }
    }
}
