/*
 * Turns up to three planned alarms into broadcast PendingIntents and registers them with
 * AlarmManager as wake-up alarms that also fire while the device is idle. Each alarm is identified
 * by its position in the list, used as the request code. cancelAll walks the same request codes 0
 * to 2 with the same component and action, so it finds exactly the intents scheduleForDate made.
 * Extras do not count toward PendingIntent identity, so scheduling a slot again replaces its
 * earlier alarm.
 */
package xxx.ximerix.plapser2.notify

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

/** Sets the planned alarms; each fires ScheduleNotificationReceiver with its kinds. */
object ScheduleNotificationScheduler {

    /** A plan holds at most three times: next lesson, morning, 20:00. */
    private const val MAX_ALARMS = 3

    fun scheduleForDate(context: Context, alarms: List<PlannedAlarm>) {
        val alarmManager = context.getSystemService(AlarmManager::class.java) ?: return
        // Without the exact-alarm grant (API 31+) the alarm is set inexact rather than throwing.
        val exact = Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()
        // Alarms after the third are dropped. A shorter plan leaves any older alarm in a higher
        // slot in place unless cancelAll ran first.
        alarms.take(MAX_ALARMS).forEachIndexed { index, alarm ->
            val intent = fireIntent(context).putExtra("kinds", alarm.kinds.map { it.name }.toTypedArray())
            val operation = PendingIntent.getBroadcast(
                context, index, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            if (exact) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarm.atMillis, operation)
            } else {
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarm.atMillis, operation)
            }
        }
    }

    fun cancelAll(context: Context) {
        val alarmManager = context.getSystemService(AlarmManager::class.java) ?: return
        for (index in 0 until MAX_ALARMS) {
            val operation = PendingIntent.getBroadcast(
                context, index, fireIntent(context), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
            ) ?: continue
            alarmManager.cancel(operation)
            // Cancelling the PendingIntent itself as well as the alarm means later FLAG_NO_CREATE
            // lookups for this slot return null.
            operation.cancel()
        }
    }

    private fun fireIntent(context: Context): Intent =
        Intent(context, ScheduleNotificationReceiver::class.java).setAction("xxx.ximerix.plapser2.notify.FIRE")
}
