/*
 * Catches both the normal and the locked boot-completed broadcasts and reruns the notification
 * refresh on an IO coroutine, holding the broadcast open with goAsync until that work ends.
 */
package xxx.ximerix.plapser2.notify

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import xxx.ximerix.plapser2.util.AppLogger

class BootCompletedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        val action = intent?.action ?: return
        if (action != Intent.ACTION_BOOT_COMPLETED && action != Intent.ACTION_LOCKED_BOOT_COMPLETED) {
            return
        }
        AppLogger.i(TAG, "Rescheduling notifications after boot")
        // finish is called in the finally block, so the broadcast is released even when the
        // refresh throws.
        val pending = goAsync()
        scope.launch {
            try {
                ScheduleNotificationCopy.refresh(context.applicationContext)
            } catch (e: Exception) {
                AppLogger.w(TAG, "Rescheduling after boot failed", e)
            } finally {
                pending.finish()
            }
        }
    }

    private companion object {
        const val TAG = "BootCompletedReceiver"
        /**
         * Shared by every onReceive call; SupervisorJob stops one failed launch from cancelling
         * the scope.
         */
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }
}
