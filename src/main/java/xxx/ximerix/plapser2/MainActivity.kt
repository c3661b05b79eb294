/*
 * Starts the app: each time the activity is created it queues background work with WorkManager and
 * then hands the whole UI to OnCreateLambda with id 0. setupWorkManager runs before setContent, so
 * an hourly schedule job and a one-off widget refresh are queued before anything is drawn, and
 * both wait for a connected network.
 */
package xxx.ximerix.plapser2

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import xxx.ximerix.plapser2.data.worker.ScheduleUpdateWorker
import xxx.ximerix.plapser2.data.worker.WidgetUpdateWorker
import xxx.ximerix.plapser2.util.AppLogger
import java.util.concurrent.TimeUnit

class MainActivity : ComponentActivity() {

    /**
     * Настройка WorkManager для автоматического обновления расписания
     */
    private fun setupWorkManager() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val periodicWork = PeriodicWorkRequestBuilder<ScheduleUpdateWorker>(1, TimeUnit.HOURS)
            .setConstraints(constraints)
            .build()

        // With KEEP, a periodic job already registered under this name keeps its own timing, so
        // calling this on every onCreate does not restart the hourly cycle.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            "ScheduleUpdateWork",
            ExistingPeriodicWorkPolicy.KEEP,
            periodicWork
        )

        val immediateRefresh = OneTimeWorkRequestBuilder<WidgetUpdateWorker>()
            .setConstraints(constraints)
            .build()
        // A widget refresh still pending or running under this name makes this request a no-op, so
        // repeated launches don't stack refreshes.
        WorkManager.getInstance(this).enqueueUniqueWork(
            "WidgetUpdateWork",
            ExistingWorkPolicy.KEEP,
            immediateRefresh,
        )

        AppLogger.i("MainActivity", "WorkManager periodic refresh scheduled")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppLogger.lifecycle("MainActivity", "onCreate")

        // Получаем экземпляр Application
        val app = application as PlapserApplication

        // Настройка периодического обновления расписания
        setupWorkManager()
        enableEdgeToEdge()
        setContent {
            // Id 0 selects the branch that collects preferences and picks onboarding or the main
            // screen.
            OnCreateLambda(app, 0, this@MainActivity)()
        }
    }
}
