/*
 * Builds schedule notifications from the saved user profile and plans the alarms that will call it
 * again. refresh is the entry point: it loads a profile snapshot through loadSnapshot, which
 * always fetches a fresh week schedule. It cancels everything when there is no profile or every
 * kind is disabled. Otherwise it works out today's and tomorrow's lessons and the next and
 * reminder lessons, plans alarms, and posts whatever is due now. The posted kinds are the ones in
 * firedKinds plus catch-up digests whose last send date is kept in the
 * schedule_notification_dispatch preferences. digestLines formats the lesson summaries used by
 * both digests.
 */
package xxx.ximerix.plapser2.notify

import android.app.NotificationManager
import android.content.Context
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.first
import xxx.ximerix.plapser2.PlapserApplication
import xxx.ximerix.plapser2.data.model.Lesson
import xxx.ximerix.plapser2.data.model.ReminderTimeMode
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode
import xxx.ximerix.plapser2.data.model.UserRole
import xxx.ximerix.plapser2.util.AppLogger
import xxx.ximerix.plapser2.util.DateUtils
import xxx.ximerix.plapser2.util.KeyMaterial
import xxx.ximerix.plapser2.widget.NextLessonResolver

object ScheduleNotificationCopy {

    /**
     * Shows at most maxItems lessons as "start subject" and counts the rest. For example, five
     * lessons with times like "09:00-10:30" and maxItems 3 give "09:00 Math · 10:45 Physics ·
     * 12:30 Занятие · ещё 2". A lesson with no time shows only its subject.
     */
    fun digestLines(lessons: List<Lesson>, maxItems: Int = 3): String {
        val top = lessons.take(maxItems)
        val parts = top.map { lesson ->
            val time = lesson.time?.substringBefore("-")?.trim().orEmpty()
            val subject = lesson.displayName.ifEmpty { "Занятие" }
            if (time.isEmpty()) subject else "$time $subject"
        }
        // coerceAtLeast guards against a negative count. With fewer lessons than maxItems the
        // difference is zero and no "ещё" suffix is appended.
        val extra = (lessons.size - parts.size).coerceAtLeast(0)
        return buildString {
            append(parts.joinToString(" · "))
            if (extra > 0) append(" · ещё $extra")
        }
    }

    suspend fun loadSnapshot(context: Context): ScheduleNotificationCoordinator.ProfileScheduleSnapshot? {
        // A context whose application is not PlapserApplication yields null, the same result as a
        // missing profile, so refresh will cancel all notifications.
        val app = context.applicationContext as? PlapserApplication ?: return null
        val prefs = app.userPreferencesRepository.userPreferencesFlow.first()
        // A profile with no role or a blank name is treated as absent. This is what makes refresh
        // clear all alarms and notifications.
        if (prefs.role == UserRole.NONE || prefs.name.isBlank()) return null

        val mode = when (prefs.role) {
            UserRole.STUDENT -> ScheduleSearchMode.STUDENT
            UserRole.TEACHER -> ScheduleSearchMode.TEACHER
            // The guard above already returns for NONE. This branch keeps the when exhaustive.
            UserRole.NONE -> return null
        }
        // Only students have a subgroup. Teachers always query with null, and their schedule is
        // not filtered below.
        val subgroup = if (mode == ScheduleSearchMode.STUDENT) {
            KeyMaterial.toSubgroupIntOrNull(prefs.studentSubgroup)
        } else {
            null
        }

        return try {
            // forceRefresh fetches fresh data each time notifications are rebuilt. Any failure is
            // logged and passed on, so refresh keeps notifications rather than clearing them as a missing
            // profile does.
            val (scheduleRaw, _) = app.scheduleRepository.getSchedule(
                query = prefs.name,
                mode = mode,
                isWeek = true,
                forceRefresh = true,
                subgroup = subgroup
            )
            val schedule = if (mode == ScheduleSearchMode.STUDENT) {
                // The raw schedule is filtered by the same subgroup passed to the query, so a
                // student sees only their own subgroup's lessons.
                KeyMaterial.filteredBySubgroup(scheduleRaw, subgroup)
            } else {
                scheduleRaw
            }
            ScheduleNotificationCoordinator.ProfileScheduleSnapshot(preferences = prefs, schedule = schedule)
        } catch (e: Exception) {
            AppLogger.w("ScheduleNotificationCoordinator", "Failed to load schedule", e)
            throw e
        }
    }

    suspend fun refresh(
        context: Context,
        /** Категории, по которым сейчас сработал будильник. */
        firedKinds: Set<NotificationKind> = emptySet()
    ) {
        val appContext = context.applicationContext
        // The periodic worker is ensured before the profile is checked, so it stays scheduled even
        // when refresh goes on to cancel everything.
        NextLessonNotificationWorker.ensureScheduled(appContext)
        val snapshot = loadSnapshot(appContext)
        if (snapshot == null) {
            AppLogger.d("ScheduleNotificationCoordinator", "No profile, cancelling notifications")
            ScheduleNotificationScheduler.cancelAll(appContext)
            NotificationHelper.cancelAll(appContext)
            return
        }

        val config = snapshot.preferences.notifications
        if (!config.anyEnabled) {
            ScheduleNotificationScheduler.cancelAll(appContext)
            NotificationHelper.cancelAll(appContext)
            return
        }

        val now = System.currentTimeMillis()
        val schedule = snapshot.schedule
        val todayDate = DateUtils.millisToApiDate(now)
        // Tomorrow is the API date of today's parsed date plus one calendar day. If today's date
        // cannot be parsed, tomorrowDate falls back to todayDate.
        val tomorrowDate = DateUtils.parseApiDate(todayDate)?.let { todayMs ->
            Calendar.getInstance(Locale.getDefault()).apply {
                timeInMillis = todayMs
                add(Calendar.DAY_OF_YEAR, 1)
            }.timeInMillis.let { DateUtils.millisToApiDate(it) }
        } ?: todayDate

        val todayLessons = lessonsOn(todayDate, schedule)
        val tomorrowLessons = lessonsOn(tomorrowDate, schedule)
        val nextLesson = if (config.nextLessonEnabled) {
            NextLessonResolver.findNextLesson(schedule, now)
        } else {
            null
        }
        val reminderLesson = if (config.remindersEnabled) {
            findReminderTarget(schedule, now)
        } else {
            null
        }

        // Собираем расписание будильников
        val planned = mutableListOf<PlannedAlarm>()

        if (config.nextLessonEnabled && nextLesson != null) {
            // An ongoing lesson gets its alarm at the end time and an upcoming one at the start
            // time. Either way the persistent card is rebuilt when its state changes.
            val triggerAt = if (nextLesson.isOngoing) nextLesson.endMillis else nextLesson.startMillis
            if (triggerAt > now) {
                planned.add(PlannedAlarm(triggerAt, setOf(NotificationKind.NEXT_LESSON)))
            }
        }

        // The morning alarm time depends on the mode. Fixed mode uses today's clock time, or the
        // same time a day later once it has passed. The other mode uses the first reminder target
        // minus the lead time.
        val digestAt = if (config.morningKindsEnabled) {
            when (config.reminderTimeMode) {
                ReminderTimeMode.AT_FIXED_TIME -> {
                    val t = clockMillisOnDate(config.reminderHour, config.reminderMinute, now)
                    if (t > now) t else {
                        Calendar.getInstance(Locale.getDefault()).apply {
                            timeInMillis = t
                            add(Calendar.DAY_OF_YEAR, 1)
                        }.timeInMillis
                    }
                }
                ReminderTimeMode.BEFORE_FIRST_LESSON -> {
                    // The lead time is converted from minutes to milliseconds, and negative values
                    // count as zero. For example, 15 minutes gives 900000 ms, so a lesson starting
                    // at 08:30 fires at 08:15.
                    val minutesBefore = (config.reminderMinutesBefore.coerceAtLeast(0) * 60_000L)
                    val target = findReminderTarget(schedule, now)
                    if (target != null) {
                        val fireAt = target.startMillis - minutesBefore
                        // If the computed time is already past, no morning alarm is planned for
                        // this pass.
                        if (fireAt > now) fireAt else null
                    } else null
                }
            }
        } else null

        // The reminder and today's digest share one morning alarm. Its kinds set tells the next
        // refresh which of the two to post.
        val morningKinds = buildSet {
            if (config.remindersEnabled) add(NotificationKind.REMINDER)
            if (config.todayLessonsEnabled) add(NotificationKind.TODAY)
        }
        if (morningKinds.isNotEmpty() && digestAt != null && digestAt > now) {
            planned.add(PlannedAlarm(digestAt, morningKinds))
        }

        if (config.tomorrowLessonsEnabled) {
            // The tomorrow digest is fixed at 20:00. After 20:00 it moves to 20:00 on the
            // following day.
            val digestAt = clockMillisOnDate(20, 0, now)
            val fireAt = if (digestAt > now) digestAt else {
                Calendar.getInstance(Locale.getDefault()).apply {
                    timeInMillis = digestAt
                    add(Calendar.DAY_OF_YEAR, 1)
                }.timeInMillis
            }
            if (fireAt > now) {
                planned.add(PlannedAlarm(fireAt, setOf(NotificationKind.TOMORROW)))
            }
        }

        // Объединяем будильники с одинаковым временем
        val unique = planned
            .groupBy { it.atMillis }
            .map { (atMillis, alarms) -> PlannedAlarm(atMillis, alarms.flatMap { it.kinds }.toSet()) }
            .sortedBy { it.atMillis }

        // ── Отправляем уведомления, которые должны сработать прямо сейчас ──

        val todayDateKey = DateUtils.millisToApiDate(now)

        // 1. Следующее занятие — всегда обновляем (постоянное, без звука)
        if (config.nextLessonEnabled) {
            // The next-lesson card uses the discipline as line1. line2 joins the status label and
            // "time · room", dropping blank parts; for example "через 10 мин · 09:00-10:30 · 301".
            // If every part is blank, line2 becomes null.
            val nextNotif = nextLesson?.let { info ->
                val lesson = info.lesson
                val room = KeyMaterial.resolvedRoom(lesson)
                val timeStr = lesson.time.orEmpty()
                val discipline = lesson.displayName.ifEmpty { "Занятие" }
                val textParts = buildString {
                    if (timeStr.isNotBlank()) append(timeStr)
                    if (room.isNotBlank()) {
                        if (isNotEmpty()) append(" · ")
                        append(room)
                    }
                }
                NotificationCopy(
                    title = if (info.isOngoing) "Сейчас идёт пара" else "Следующая пара",
                    line1 = discipline,
                    line2 = listOf(info.statusLabel(now), textParts)
                        .filter { it.isNotBlank() }
                        .joinToString(" · ")
                        .ifEmpty { null }
                )
            }
            // With no next lesson, the persistent card 4101 is removed so it does not show a
            // finished lesson.
            if (nextNotif == null) {
                NotificationHelper.cancel(appContext, 4101)
            } else {
                NotificationHelper.notify(
                    context = appContext,
                    notificationId = 4101,
                    channelId = "schedule_next_lesson",
                    copy = nextNotif,
                    ongoing = true,
                    onlyAlertOnce = true,
                    autoCancel = false
                )
            }
        } else {
            // When this kind is disabled, card 4101 is cancelled directly through
            // NotificationManager.
            appContext.getSystemService(NotificationManager::class.java)?.cancel(4101)
        }

        // 2. Сводка «На сегодня» — только если сработал будильник или ещё не отправляли сегодня
        if (config.todayLessonsEnabled) {
            // The today digest is sent when its alarm fired. It is also sent as a catch-up when it
            // has not gone out today and the configured time has passed, or 05:00 in
            // before-first-lesson mode. For example, with a 07:30 setting, a refresh at 09:00
            // whose last_today is yesterday sends it.
            val shouldSend = NotificationKind.TODAY in firedKinds ||
                run {
                    val prefs = appContext.getSharedPreferences("schedule_notification_dispatch", Context.MODE_PRIVATE)
                    val lastDate = prefs.getString("last_today", null)
                    lastDate != todayDateKey && config.todayLessonsEnabled && now >= when (config.reminderTimeMode) {
                        ReminderTimeMode.AT_FIXED_TIME ->
                            clockMillisOnDate(config.reminderHour, config.reminderMinute, now)
                        ReminderTimeMode.BEFORE_FIRST_LESSON -> clockMillisOnDate(5, 0, now)
                    }
                }
            if (shouldSend) {
                val todayNotif = if (todayLessons.isEmpty()) {
                    NotificationCopy(
                        title = "Пары на сегодня",
                        line1 = "Сегодня пар нет",
                        line2 = null
                    )
                } else {
                    val n = todayLessons.size
                    val title = when {
                        n == 1 -> "Сегодня 1 пара"
                        // Russian plural forms: 1 gives "пара", 2 to 4 give "пары", other counts
                        // give "пар". So 3 lessons read "Сегодня 3 пары" and 5 read "Сегодня 5
                        // пар".
                        n in 2..4 -> "Сегодня $n пары"
                        else -> "Сегодня $n пар"
                    }
                    NotificationCopy(
                        title = title,
                        line1 = ScheduleNotificationCopy.digestLines(todayLessons),
                        line2 = null
                    )
                }
                NotificationHelper.notify(
                    context = appContext,
                    notificationId = 4102,
                    channelId = "schedule_digest",
                    copy = todayNotif,
                    ongoing = false,
                    onlyAlertOnce = true,
                    autoCancel = true
                )
                // Storing today's date stops the catch-up branch from re-sending this digest on
                // later refreshes the same day.
                appContext.getSharedPreferences("schedule_notification_dispatch", Context.MODE_PRIVATE)
                    .edit().putString("last_today", todayDateKey).apply()
            }
        }

        // 3. Завтра — по таймеру, в 20:00
        if (config.tomorrowLessonsEnabled) {
            val shouldSend = NotificationKind.TOMORROW in firedKinds ||
                run {
                    val prefs = appContext.getSharedPreferences("schedule_notification_dispatch", Context.MODE_PRIVATE)
                    val lastDate = prefs.getString("last_tomorrow", null)
                    // last_tomorrow holds the date the digest was sent, not the date it describes.
                    // So once it has been sent today, the catch-up path stays off until the date
                    // changes.
                    if (lastDate == todayDateKey) false
                    else {
                        val cal = Calendar.getInstance(Locale.getDefault()).apply {
                            timeInMillis = now
                            set(Calendar.HOUR_OF_DAY, 20)
                            set(Calendar.MINUTE, 0)
                            set(Calendar.SECOND, 0)
                            set(Calendar.MILLISECOND, 0)
                        }
                        // The catch-up is due only from 20:00 local time onward, matching the
                        // planned alarm time.
                        now >= cal.timeInMillis
                    }
                }
            if (shouldSend) {
                val tomorrowNotif = if (tomorrowLessons.isEmpty()) {
                    NotificationCopy(
                        title = "Пары на завтра",
                        line1 = "Завтра пар нет",
                        line2 = null
                    )
                } else {
                    val n = tomorrowLessons.size
                    val title = when {
                        n == 1 -> "Завтра 1 пара"
                        n in 2..4 -> "Завтра $n пары"
                        else -> "Завтра $n пар"
                    }
                    NotificationCopy(
                        title = title,
                        line1 = ScheduleNotificationCopy.digestLines(tomorrowLessons),
                        line2 = null
                    )
                }
                NotificationHelper.notify(
                    context = appContext,
                    notificationId = 4103,
                    channelId = "schedule_digest",
                    copy = tomorrowNotif,
                    ongoing = false,
                    onlyAlertOnce = true,
                    autoCancel = true
                )
                appContext.getSharedPreferences("schedule_notification_dispatch", Context.MODE_PRIVATE)
                    .edit().putString("last_tomorrow", todayDateKey).apply()
            }
        }

        // 4. Напоминание — только когда сработал будильник напоминания
        if (config.remindersEnabled && NotificationKind.REMINDER in firedKinds) {
            // reminderLesson was resolved earlier from the current time. If there is no target,
            // nothing is posted, but the date below is still stored.
            val reminderNotif = reminderLesson?.let { info ->
                val lesson = info.lesson
                val name = lesson.displayName.ifEmpty { "Занятие" }
                val room = KeyMaterial.resolvedRoom(lesson)
                val timeStr = lesson.time?.substringBefore("-")?.trim().orEmpty()
                val subtitle = buildString {
                    if (timeStr.isNotBlank()) append("в $timeStr")
                    if (room.isNotBlank()) {
                        if (isNotEmpty()) append(" · ")
                        append(room)
                    }
                }.ifBlank { null }
                NotificationCopy(
                    title = "Пора собираться",
                    line1 = name,
                    line2 = subtitle
                )
            }
            if (reminderNotif != null) {
                // onlyAlertOnce is false here, so every reminder alerts again even when card 4104
                // is already showing.
                NotificationHelper.notify(
                    context = appContext,
                    notificationId = 4104,
                    channelId = "schedule_reminder",
                    copy = reminderNotif,
                    ongoing = false,
                    onlyAlertOnce = false,
                    autoCancel = true
                )
            }
            // The date is written whenever the reminder alarm fired, whether or not a notification
            // was posted.
            appContext.getSharedPreferences("schedule_notification_dispatch", Context.MODE_PRIVATE)
                .edit().putString("last_reminder", todayDateKey).apply()
        }

        // Ставим будильники на следующие события
        ScheduleNotificationScheduler.cancelAll(appContext)
        // This follows the cancelAll above, so the scheduler ends up with only this pass's plan.
        // Same-time alarms have been merged and the list is sorted by time.
        ScheduleNotificationScheduler.scheduleForDate(appContext, unique)

        AppLogger.i(
            "ScheduleNotificationCoordinator",
            "Refreshed notifications fire=$firedKinds alarms=${unique.size}"
        )
    }
}
