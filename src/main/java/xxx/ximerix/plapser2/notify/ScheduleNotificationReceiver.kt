/*
 * Handles the FIRE alarm broadcast: it reads notification kind names from the kinds extra, turns
 * them into a set and passes that set to the refresh call on an IO coroutine, while goAsync keeps
 * the broadcast alive until the work ends.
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

class ScheduleNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // Any other action, or a null intent, is ignored.
        if (intent?.action != "xxx.ximerix.plapser2.notify.FIRE") return
        // A missing extra gives an empty set, and duplicate names collapse in toSet.
        val names = intent.getStringArrayExtra("kinds") ?: emptyArray()
        // Unknown or null kind names are skipped.
        val kinds = names.mapNotNull { runCatching { NotificationKind.valueOf(it) }.getOrNull() }.toSet()
        AppLogger.i(TAG, "Alarm fired kinds=$kinds")
        val pending = goAsync()
        scope.launch {
            try {
                ScheduleNotificationCopy.refresh(context.applicationContext, kinds)
            } catch (e: Exception) {
                AppLogger.w(TAG, "Refresh after alarm failed", e)
            } finally {
                pending.finish()
            }
        }
    }

    private companion object {
        const val TAG = "ScheduleNotificationReceiver"
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }
}
