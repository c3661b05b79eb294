/*
 * Tests the home-screen widgets at three levels against the stub schedule server. The first level
 * is which profile WidgetUpdater.load uses for a widget id: the widget's stored configuration
 * before the user profile, or NotConfigured. The second is how NextLessonResolver picks the next
 * lesson and builds week summaries from a map of date keys to days. The third is the Glance
 * content of both widgets for each WidgetScheduleState. setUp points both the stored URL and
 * RetrofitClient at the server for each test.
 */
package xxx.ximerix.plapser2.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import androidx.glance.appwidget.testing.unit.runGlanceAppWidgetUnitTest
import androidx.glance.testing.unit.hasText
import androidx.test.core.app.ApplicationProvider
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ScheduleServer
import xxx.ximerix.plapser2.PlapserApplication
import xxx.ximerix.plapser2.RetrofitClient
import xxx.ximerix.plapser2.data.model.DaySchedule
import xxx.ximerix.plapser2.data.model.Lesson
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode
import xxx.ximerix.plapser2.data.model.UserRole

@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private val server = ScheduleServer().start()
    private val app = ApplicationProvider.getApplicationContext<PlapserApplication>()

    @Before
    fun setUp() {
        runBlocking { app.userPreferencesRepository.updateApiBaseUrl(server.baseUrl) }
        RetrofitClient.updateBaseUrl(server.baseUrl)
    }

    @After
    fun tearDown() = server.stop()

    private fun profile(role: UserRole, name: String) = runBlocking {
        app.userPreferencesRepository.updateUserRole(role)
        app.userPreferencesRepository.updateUserName(name)
    }

    /**
     * Runs the load synchronously for one widget id; every test here passes false as the third
     * argument.
     */
    private fun load(id: Int) = runBlocking { WidgetUpdater.load(app, id, false) }

    /**
     * Turns a date key such as "2025-03-03" and a clock time into epoch milliseconds in the system
     * zone, the form findNextLesson and statusLabel take.
     */
    private fun at(dateKey: String, hour: Int, minute: Int) =
        LocalDateTime.of(LocalDate.parse(dateKey), LocalTime.of(hour, minute)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    @Test
    fun widgetConfigWinsThenProfileElseNotConfiguredAndRemovalForgetsIt() {
        profile(UserRole.TEACHER, "Сидорова А.В.")
        // Widget 7 gets its own student configuration, while the profile is a teacher's, so the
        // loaded name tells which of the two was used.
        WidgetConfigStore.save(app, 7, WidgetProfileConfig(ScheduleSearchMode.STUDENT, "ИС-21-1", "2"))
        val configured = load(7) as WidgetScheduleState.Ready
        assertEquals("ИС-21-1", configured.profileName)
        // The keys are ISO dates, so sorting them as strings gives calendar order, and the first
        // key is the week's Monday.
        val monday = configured.schedule.keys.sorted().first()
        assertEquals(listOf("Базы данных", "Сети ЭВМ"), configured.schedule.getValue(monday).lessons!!.map { it.displayName })
        // The configured subgroup reaches the server as a query parameter of the last request.
        assertTrue(server.requests.last().contains("subgroup=2"))

        // Widget 8 has no stored configuration, so it falls back to the teacher profile.
        assertEquals("Сидорова А.В.", (load(8) as WidgetScheduleState.Ready).profileName)

        // The launcher's "widget removed" broadcast reaches the receiver named in the manifest.
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(app, NextLessonWidgetReceiver::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7))
        // Idling the main looper delivers the broadcast, so the receiver removes widget 7's
        // configuration before it is loaded again.
        shadowOf(Looper.getMainLooper()).idle()
        // With the profile also cleared, neither source is left, so the result has to be
        // NotConfigured.
        profile(UserRole.NONE, "")
        assertEquals(WidgetScheduleState.NotConfigured, load(7))
    }

    @Test
    fun nextLessonInProgressLaterTodayOrTomorrow() {
        WidgetConfigStore.save(app, 9, WidgetProfileConfig(ScheduleSearchMode.STUDENT, "ИС-21-1", ""))
        val week = (load(9) as WidgetScheduleState.Ready).schedule
        // Takes the first four sorted dates; Tuesday is ignored. The loaded week must have at
        // least four days, or the destructuring fails.
        val (monday, _, wednesday, thursday) = week.keys.sorted()

        // 9:30 falls inside 9:00-10:30, so that lesson is returned as ongoing, and its label is
        // "Сейчас".
        val ongoing = NextLessonResolver.findNextLesson(week, at(monday, 9, 30))!!
        assertTrue(ongoing.isOngoing)
        assertEquals("9:00-10:30", ongoing.lesson.time)
        assertEquals("Сейчас", ongoing.statusLabel(at(monday, 9, 30)))

        // 10:30 is exactly the first lesson's end, so it is over and the 10:40 lesson is next, not
        // ongoing.
        val later = NextLessonResolver.findNextLesson(week, at(monday, 10, 30))!!
        assertFalse(later.isOngoing)
        assertEquals(monday to "10:40-12:10", later.dateKey to later.lesson.time)

        // A lesson ending exactly now is over: the next one is the next day's.
        val tomorrow = NextLessonResolver.findNextLesson(week, at(wednesday, 14, 10))!!
        assertEquals(thursday to "Экономика", tomorrow.dateKey to tomorrow.lesson.displayName)
        // After Thursday's last lesson nothing later remains in the loaded week, so the result is
        // null rather than a lesson from an earlier day.
        assertEquals(null, NextLessonResolver.findNextLesson(week, at(thursday, 10, 31)))
    }

    @Test
    fun weekSummariesSkipEmptyDaysAndCountHiddenLessons() {
        val lessons = (1..6).map { Lesson(time = "$it:00-$it:45", subject = "Предмет $it") }
        // The map is given out of date order: the summaries come back sorted by date key, and the
        // empty Wednesday is dropped.
        val summaries = NextLessonResolver.buildWeekSummaries(
            mapOf(
                "2025-03-04" to DaySchedule("04.03.2025", "Вторник", lessons.take(2)),
                "2025-03-03" to DaySchedule("03.03.2025", "Понедельник", lessons),
                "2025-03-05" to DaySchedule("05.03.2025", "Среда", emptyList()),
            )
        )
        assertEquals(listOf("Понедельник, 03.03.2025", "Вторник, 04.03.2025"), summaries.map { it.title })
        // At most four lines are listed per day, each as "time subject".
        assertEquals(listOf("1:00-1:45 Предмет 1", "2:00-2:45 Предмет 2", "3:00-3:45 Предмет 3", "4:00-4:45 Предмет 4"), summaries[0].lessonLines)
        // Monday has 6 lessons and shows 4, which leaves 2 hidden; Tuesday's 2 lessons all fit,
        // which leaves 0.
        assertEquals(listOf(2, 0), summaries.map { it.hiddenCount })
    }

    @Test
    fun bothWidgetsComposeEveryState() {
        // Tomorrow is taken from the real clock, so the Ready card always has an upcoming lesson,
        // whatever day the test runs.
        val tomorrow = LocalDate.now().plusDays(1).toString()
        val ready = WidgetScheduleState.Ready(
            "ИС-21-1",
            mapOf(tomorrow to DaySchedule("", "Вторник", listOf(Lesson(time = "9:00-10:30", subject = "Сети ЭВМ", auditory = "3-112", teacher = "Кузнецов Д.И.")))),
            isOffline = true,
        )
        val cases = listOf(
            WidgetScheduleState.NotConfigured to listOf("Настройте виджет"),
            WidgetScheduleState.Error("Нет связи") to listOf("Нет связи"),
            ready to listOf("ИС-21-1", "Офлайн"),
        )
        // Each state is rendered in both widgets, each in its own Glance test run.
        for ((state, texts) in cases) {
            runGlanceAppWidgetUnitTest(30.seconds) {
                provideComposable { NextLessonWidgetContent(state) }
                (texts + "Plapser".takeIf { state !is WidgetScheduleState.Ready }).filterNotNull()
                    .forEach { onNode(hasText(it)).assertExists() }
                if (state is WidgetScheduleState.Ready) {
                    onNode(hasText("Сети ЭВМ")).assertExists()
                    // The time and the auditory share one text, joined by " · ".
                    onNode(hasText("9:00-10:30 · 3-112")).assertExists()
                    onNode(hasText("Кузнецов Д.И.")).assertExists()
                }
            }
            runGlanceAppWidgetUnitTest(30.seconds) {
                provideComposable { WeekScheduleWidgetContent(state) }
                texts.forEach { onNode(hasText(it)).assertExists() }
                // The week widget lists a lesson as its time and subject, separated by a space.
                if (state is WidgetScheduleState.Ready) onNode(hasText("9:00-10:30 Сети ЭВМ")).assertExists()
            }
        }
        runGlanceAppWidgetUnitTest(30.seconds) {
            // A Ready state with no days and no offline flag shows the empty-week message.
            provideComposable { WeekScheduleWidgetContent(ready.copy(schedule = emptyMap(), isOffline = false)) }
            onNode(hasText("Нет занятий на неделе")).assertExists()
        }
    }
}
