/*
 * Tests ScheduleNotificationCopy.refresh end to end. The refresh reads the stored profile and
 * notification preferences, fetches the schedule from ScheduleServer, posts notifications and
 * plans alarms. Ids 4101 to 4104 hold the current or next lesson, today's digest, tomorrow's
 * digest and the reminder. Each alarm's PendingIntent carries a "kinds" string array naming what
 * it posts when it fires. Each test sets the clock with clock() before a refresh, then reads the
 * shadow NotificationManager and AlarmManager. Boot broadcasts and fired alarms refresh on a
 * background scope, so those paths are checked with awaitUntil.
 */
package xxx.ximerix.plapser2.notify

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.WorkManagerTestInitHelper
import java.io.IOException
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowLog
import stubs.ScheduleServer
import xxx.ximerix.plapser2.PlapserApplication
import xxx.ximerix.plapser2.RetrofitClient
import xxx.ximerix.plapser2.data.model.NotificationPreferences
import xxx.ximerix.plapser2.data.model.ReminderTimeMode
import xxx.ximerix.plapser2.data.model.UserRole

/**
 * The notify, widget and repository classes are instrumented so their System.currentTimeMillis
 * reads Robolectric's clock, which each test sets (ИС-21-1 subgroup 1: Monday 9:00 and 10:40,
 * Tuesday free, Wednesday 12:40).
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["xxx.ximerix.plapser2.notify", "xxx.ximerix.plapser2.widget", "xxx.ximerix.plapser2.data.repository"])
class ScheduleNotificationTest {
    private val server = ScheduleServer().start()
    private val app = ApplicationProvider.getApplicationContext<PlapserApplication>()
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))

    @Before
    fun setUp() {
        // The periodic worker refresh is queued but never run (its executor drops it), so one refresh runs at a time.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor {}.build())
        // Exact alarms start out permitted in every test. morningAndEveningDigests revokes the
        // permission to check the inexact path.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // The app applies its stored base URL once on the main looper after start-up; that runs before the stand-in is set.
        awaitUntil { ShadowLog.getLogsForTag("Application").any { it.msg.startsWith("Loaded API base URL") } }
        // Waiting for that load first means it cannot overwrite this URL later.
        useServer(server.baseUrl)
        // This profile turns on the tomorrow digest and the fixed-time reminder. The other
        // NotificationPreferences fields keep their defaults.
        profile(NotificationPreferences(tomorrowLessonsEnabled = true, reminderTimeMode = ReminderTimeMode.AT_FIXED_TIME))
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun nextLessonInProgressThenAhead() {
        clock(MONDAY, 9, 30)
        refresh()
        assertCopy(4101, "Сейчас идёт пара", "Базы данных\nСейчас · 9:00-10:30 · 1-101")
        // The in-progress lesson notification carries the ongoing flag.
        assertTrue(notifications.getNotification(4101).flags and Notification.FLAG_ONGOING_EVENT != 0)

        clock(MONDAY, 10, 35)
        refresh()
        // At 10:35 the first lesson has ended (10:30) and the next starts at 10:40, which is 5
        // minutes away, shown as "Через 5 мин".
        assertCopy(4101, "Следующая пара", "Базы данных\nЧерез 5 мин · 10:40-12:10 · 2-310")
    }

    @Test
    fun morningAndEveningDigests() {
        clock(MONDAY, 9, 30)
        refresh()
        // Subgroup 1 has two Monday lessons, listed by start time.
        assertCopy(4102, "Сегодня 2 пары", "9:00 Базы данных · 10:40 Базы данных")
        // The 20:00 digest is not due yet; its alarm is, with tomorrow's morning alarm and the lesson's end.
        assertNull(notifications.getNotification(4103))
        // The 10:30 NEXT_LESSON alarm matches the end of the current lesson. 7:30 is where the
        // fixed-time reminder lands with these preferences, the same time the next test finds on
        // Monday.
        assertEquals(
            listOf(at(MONDAY, 10, 30) to setOf("NEXT_LESSON"), at(MONDAY, 20, 0) to setOf("TOMORROW"),
                at(TUESDAY, 7, 30) to setOf("REMINDER", "TODAY")),
            plannedAlarms()
        )
        // WINDOW_EXACT marks alarms set through the exact-alarm API.
        assertTrue(alarms.scheduledAlarms.all { it.windowLengthMs == ShadowAlarmManager.WINDOW_EXACT })
        // Without the exact-alarm grant the same plan is set inexact.
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        refresh()
        // There are still three alarms after the second refresh, so a refresh replaces the earlier
        // plan rather than adding to it.
        assertTrue(alarms.scheduledAlarms.size == 3 && alarms.scheduledAlarms.none { it.windowLengthMs == ShadowAlarmManager.WINDOW_EXACT })

        clock(TUESDAY, 8, 0)
        refresh()
        // Subgroup 1 has no lessons on Tuesday, yet today's digest still posts, with its own title
        // and "Сегодня пар нет".
        assertCopy(4102, "Пары на сегодня", "Сегодня пар нет")
        clock(TUESDAY, 20, 0)
        refresh()
        // At 20:00 on Tuesday the evening digest is due and lists Wednesday's single 12:40 lesson.
        assertCopy(4103, "Завтра 1 пара", "12:40 Сети ЭВМ")
    }

    @Test
    fun reminderBeforeFirstLessonAndAtFixedTime() {
        clock(MONDAY, 7, 0)
        refresh()
        assertEquals(setOf("REMINDER", "TODAY"), plannedAlarms().toMap()[at(MONDAY, 7, 30)])

        // profile() rewrites all the preferences, so the tomorrow digest goes back to its default
        // here. The reminder now comes 30 minutes before the 9:00 lesson, at 8:30.
        profile(NotificationPreferences(reminderTimeMode = ReminderTimeMode.BEFORE_FIRST_LESSON, reminderMinutesBefore = 30))
        clock(MONDAY, 8, 0)
        refresh()
        // single fails unless exactly one alarm is planned for 8:30.
        val morning = alarms.scheduledAlarms.single { it.triggerAtTime == at(MONDAY, 8, 30) }
        assertEquals(setOf("REMINDER", "TODAY"), kinds(morning))

        // The fired alarm reaches the receiver, which posts its kinds and plans the next alarms.
        clock(MONDAY, 8, 30)
        // The clock is moved to 8:30 before firing, so the receiver sees the time at which the
        // alarm was due.
        alarms.fireAlarm(morning)
        // The wait ends only when the reminder has posted and the plan has been redone to a single
        // NEXT_LESSON alarm at 9:00, the first lesson's start.
        awaitUntil { notifications.getNotification(4104) != null && plannedAlarms() == listOf(at(MONDAY, 9, 0) to setOf("NEXT_LESSON")) }
        assertCopy(4104, "Пора собираться", "Базы данных\nв 9:00 · 1-101")
    }

    @Test
    fun turningKindsOffCancelsTheirNotificationsAndAlarms() {
        clock(MONDAY, 9, 30)
        refresh()
        // Turning off next-lesson notifications removes the 4101 already posted as well as its
        // alarm. The TOMORROW and morning alarms stay.
        profile(NotificationPreferences(nextLessonEnabled = false, tomorrowLessonsEnabled = true, reminderTimeMode = ReminderTimeMode.AT_FIXED_TIME))
        refresh()
        assertNull(notifications.getNotification(4101))
        assertEquals(listOf(setOf("TOMORROW"), setOf("REMINDER", "TODAY")), plannedAlarms().map { it.second })

        // With the first four flags false, the refresh removes every notification and cancels
        // every alarm.
        profile(NotificationPreferences(false, false, false, false))
        refresh()
        assertEquals(0, notifications.size())
        assertEquals(emptyList<Any>(), alarms.scheduledAlarms)
    }

    @Test
    fun bootCompletedReplans() {
        clock(MONDAY, 9, 30)
        // The boot broadcast alone causes a full refresh, with the same three alarms and
        // in-progress notification as a direct refresh at 9:30.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        awaitUntil { plannedAlarms().size == 3 }
        assertCopy(4101, "Сейчас идёт пара", "Базы данных\nСейчас · 9:00-10:30 · 1-101")
    }

    @Test
    fun noProfileCancelsEverythingAndAFailedFetchKeepsIt() {
        clock(MONDAY, 9, 30)
        refresh()
        assertTrue(notifications.size() > 0 && alarms.scheduledAlarms.isNotEmpty())
        // With role NONE there is no profile, and the refresh cancels everything already posted
        // and planned.
        runBlocking { app.userPreferencesRepository.updateUserRole(UserRole.NONE) }
        refresh()
        assertEquals(0, notifications.size())
        assertEquals(emptyList<Any>(), alarms.scheduledAlarms)

        // profile() restores the student profile, with default preferences.
        profile(NotificationPreferences())
        refresh()
        assertTrue(notifications.size() > 0)
        // Nothing of ЭК-22-2 is cached, so the fetch fails: the refresh reports it and keeps what was planned,
        // and the boot receiver's refresh fails without crashing the app.
        val planned = plannedAlarms()
        // From here on, requests go to an address the test does not serve.
        useServer("http://127.0.0.1:1/")
        runBlocking { app.userPreferencesRepository.updateUserName("ЭК-22-2") }
        // A direct refresh passes the IOException on to its caller.
        assertThrows(IOException::class.java) { refresh() }
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Uncaught exceptions from the receiver's background work are collected here instead of
        // reaching the default handler. The finally block puts the original handler back.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(crashes) { crashes += e } }
        try {
            app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
            // The wait ends at two log entries from BootCompletedReceiver or at the first
            // collected crash, whichever comes first.
            awaitUntil { ShadowLog.getLogsForTag("BootCompletedReceiver").size == 2 || crashes.isNotEmpty() }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        assertEquals(emptyList<Throwable>(), crashes)
        assertTrue(notifications.size() > 0)
        // After both failed refreshes, the posted notifications and the alarm plan are unchanged.
        assertEquals(planned, plannedAlarms())
    }

    /**
     * Runs the refresh on the test thread and blocks until it finishes, so its exceptions reach
     * the test.
     */
    private fun refresh() = runBlocking { ScheduleNotificationCopy.refresh(app) }

    private fun useServer(url: String) {
        runBlocking { app.userPreferencesRepository.updateApiBaseUrl(url) }
        // The stored setting and the live RetrofitClient are both changed, so they agree on the
        // URL.
        RetrofitClient.updateBaseUrl(url)
    }

    /**
     * Every call also rewrites the role, group name and subgroup, so it undoes changes such as the
     * role NONE set earlier.
     */
    private fun profile(prefs: NotificationPreferences) = runBlocking {
        with(app.userPreferencesRepository) {
            updateUserRole(UserRole.STUDENT)
            updateUserName("ИС-21-1")
            updateStudentSubgroup("1")
            updateNotificationPreferences(prefs)
        }
    }

    /**
     * The date and time are read in the JVM's default time zone.
     */
    private fun at(date: String, hour: Int, minute: Int): Long =
        LocalDate.parse(date).atTime(hour, minute).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    /**
     * The returned flag is asserted, so a refused clock change stops the test instead of letting
     * it run on the old time.
     */
    private fun clock(date: String, hour: Int, minute: Int) = assertTrue(SystemClock.setCurrentTimeMillis(at(date, hour, minute)))

    private fun kinds(alarm: ShadowAlarmManager.ScheduledAlarm): Set<String> =
        shadowOf(alarm.operation).savedIntent.getStringArrayExtra("kinds")!!.toSet()

    private fun plannedAlarms(): List<Pair<Long, Set<String>>> =
        alarms.scheduledAlarms.map { it.triggerAtTime to kinds(it) }.sortedBy { it.first }

    private fun assertCopy(id: Int, title: String, bigText: String) {
        val extras = notifications.getNotification(id).extras
        assertEquals(title, extras.getString(Notification.EXTRA_TITLE))
        assertEquals(bigText, extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString())
    }

    private fun awaitUntil(condition: () -> Boolean) {
        // The receivers refresh on their IO scope; the main looper is idled while waiting for it.
        repeat(200) { shadowOf(Looper.getMainLooper()).idle(); if (condition()) return; Thread.sleep(50) }
        assertTrue("timed out", condition())
    }

    private companion object {
        const val MONDAY = "2025-03-03"
        const val TUESDAY = "2025-03-04"
    }
}
