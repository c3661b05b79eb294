/*
 * Builds a notification for a caller-chosen id and channel from a NotificationCopy, and cancels
 * notifications by id or all at once. Before every post it checks that notifications are allowed
 * and creates the three channels. The channel id is used as given, so it has to match one of the
 * ids created in ensureChannels. Tapping any notification brings MainActivity forward.
 */
package xxx.ximerix.plapser2.notify

import xxx.ximerix.plapser2.MainActivity

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import xxx.ximerix.plapser2.R

/** Posts and removes the schedule notifications on their three channels. */
object NotificationHelper {

    fun notify(
        context: Context,
        notificationId: Int,
        channelId: String,
        copy: NotificationCopy,
        ongoing: Boolean,
        onlyAlertOnce: Boolean,
        autoCancel: Boolean,
    ) {
        val manager = NotificationManagerCompat.from(context)
        // Nothing is posted while the user has not allowed notifications (POST_NOTIFICATIONS on 33+).
        if (!manager.areNotificationsEnabled()) return
        // Channels are registered on every post; re-creating an existing channel does not override
        // the importance the user has set for it.
        ensureChannels(manager)
        val open = Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(copy.title)
            .setContentText(copy.line1)
            .setStyle(NotificationCompat.BigTextStyle().bigText(listOfNotNull(copy.line1, copy.line2).joinToString("\n")))
            .setContentIntent(
                PendingIntent.getActivity(
                    context, notificationId, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
            .setOngoing(ongoing)
            .setOnlyAlertOnce(onlyAlertOnce)
            .setAutoCancel(autoCancel)
            .build()
        // Posting again under an id that is still shown replaces that notification instead of
        // adding a second one.
        manager.notify(notificationId, notification)
    }

    fun cancel(context: Context, id: Int) = NotificationManagerCompat.from(context).cancel(id)

    fun cancelAll(context: Context) = NotificationManagerCompat.from(context).cancelAll()

    private fun ensureChannels(manager: NotificationManagerCompat) {
        // LOW importance makes next-lesson updates silent, digests alert at the default level, and
        // reminders use HIGH importance.
        manager.createNotificationChannelsCompat(
            listOf(
                channel("schedule_next_lesson", "Следующая пара", NotificationManagerCompat.IMPORTANCE_LOW),
                channel("schedule_digest", "Сводки расписания", NotificationManagerCompat.IMPORTANCE_DEFAULT),
                channel("schedule_reminder", "Напоминания", NotificationManagerCompat.IMPORTANCE_HIGH),
            )
        )
    }

    private fun channel(id: String, name: String, importance: Int) =
        NotificationChannelCompat.Builder(id, importance).setName(name).build()
}
