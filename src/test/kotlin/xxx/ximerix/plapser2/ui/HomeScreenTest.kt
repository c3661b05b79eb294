package xxx.ximerix.plapser2.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.ScheduleServer
import xxx.ximerix.plapser2.PlapserApplication
import xxx.ximerix.plapser2.RetrofitClient
import xxx.ximerix.plapser2.data.model.HomeScheduleScope
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode
import xxx.ximerix.plapser2.data.model.UserRole
import xxx.ximerix.plapser2.navigation.SearchLaunchRequest
import xxx.ximerix.plapser2.ui.screens.HomeScreen
import xxx.ximerix.plapser2.ui.viewmodel.HomeViewModel

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp") // tall enough for Monday's three lessons at once
class HomeScreenTest {
    @get:Rule
    val compose = createComposeRule()
    /**
     * A new server starts for each test, because JUnit builds a fresh instance per test; tearDown
     * stops it.
     */
    private val server = ScheduleServer().start()
    private val app = ApplicationProvider.getApplicationContext<PlapserApplication>()
    /**
     * Only the search callback sets this, so it stays false unless a badge tap reaches that
     * callback.
     */
    private var navigatedToSearch = false

    @After
    fun tearDown() = server.stop()

    /** A student profile pointed at the stand-in, then the real home screen with its view model. */
    private fun showHome(group: String, scope: HomeScheduleScope, subgroup: String = ""): HomeViewModel {
        val vm = app.studentHomeViewModel(server, group, scope, subgroup)
        compose.setContent {
            MaterialTheme {
                HomeScreen(vm, {}, { query, mode ->
                    // What the home destination does: hand the query to the search tab, then go there.
                    app.searchLaunchHolder.setPending(query, mode)
                    navigatedToSearch = true
                }, {})
            }
        }
        return vm
    }

    /**
     * Matches substrings, so a day name in parentheses finds its full header; waitUntil throws
     * after 10 s with nothing found.
     */
    private fun await(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun scrollTo(text: String) =
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(text, substring = true))

    @Test
    fun studentDayShowsTodaysLessons() {
        // The app asks for today's date, so the group is the one the stand-in has a lesson for today.
        val today = LocalDate.now().dayOfWeek.value
        val lessons = JsonParser.parseString(File(ScheduleServer.STUBS_DIR, "schedule/timetable.json").readText())
            .asJsonObject["lessons"].asJsonArray.map { it.asJsonObject }
        // Only lessons without a subgroup qualify, since the profile is shown with an empty
        // subgroup.
        val lesson = lessons.firstOrNull { it["weekday"].asInt == today && it["subgroup"].asString.isEmpty() }
        // With no lesson today, any group will do: the day then shows the empty-day card.
        showHome(lesson?.get("group")?.asString ?: "ИС-21-1", HomeScheduleScope.DAY)
        if (lesson == null) {
            await("Нет пар.")
            return
        }
        await(lesson["time"].asString)
        for (field in listOf("subject", "auditory", "teacher")) {
            // The same text can appear on several nodes; the last one is enough to prove the
            // lesson is drawn.
            compose.onAllNodesWithText(lesson[field].asString).onLast().assertExists()
        }
    }

    @Test
    fun weekShowsEveryDaySubgroupSwitchesAndTeacherBadgeOpensSearch() {
        showHome("ИС-21-1", HomeScheduleScope.WEEK)
        await("(Понедельник)")
        compose.onNodeWithText("П/г: 1").assertExists()
        compose.onNodeWithText("П/г: 2").assertExists()

        // Subgroup 1 keeps the common lessons and its own lab only.
        compose.onNodeWithText("1").performClick()
        // Subgroup 2's label vanishing is the sign that the filter has been applied.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("П/г: 2").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("П/г: 1").assertExists()

        // The group has no lessons on Tuesday: its day shows the empty-day card; every day to Saturday is listed.
        scrollTo("(Вторник)")
        compose.onAllNodesWithText("Нет пар.", substring = true).onLast().assertExists()
        scrollTo("(Суббота)")

        scrollTo("Сидорова А.В.")
        compose.onAllNodesWithText("Сидорова А.В.").onLast().performClick()
        assertEquals(SearchLaunchRequest("Сидорова А.В.", ScheduleSearchMode.TEACHER), app.searchLaunchHolder.pending.value)
        assertEquals(true, navigatedToSearch)
    }

    @Test
    fun serverDownShowsCachedCopyWithBanner() {
        val vm = showHome("ИС-21-1", HomeScheduleScope.WEEK)
        await("(Понедельник)")
        server.stop()
        // Reloading with the server stopped fails, so the week cached by the first load is shown
        // under the offline banner.
        compose.runOnIdle { vm.loadSchedule(true) }
        await("Офлайн: данные из кэша")
    }

    @Test
    fun serverDownWithNothingCachedShowsTheError() {
        server.stop()
        // A profile never loaded before (subgroup 2 of ЭК-22-2 by day) has no cached copy.
        showHome("ЭК-22-2", HomeScheduleScope.DAY, subgroup = "2")
        await("127.0.0.1")
    }
}

/** Points the app at the schedule stand-in with a student profile and builds the home view model for it. */
internal fun PlapserApplication.studentHomeViewModel(
    server: ScheduleServer,
    group: String,
    scope: HomeScheduleScope,
    subgroup: String,
): HomeViewModel {
    val prefs = userPreferencesRepository
    // The preferences must be stored before the view model is built, or it reads the previous
    // profile.
    runBlocking {
        prefs.updateApiBaseUrl(server.baseUrl)
        prefs.updateUserRole(UserRole.STUDENT)
        prefs.updateUserName(group)
        prefs.updateStudentSubgroup(subgroup)
        prefs.updateHomeScheduleScope(scope)
    }
    // The client's base URL is set too, so requests reach this server and not the one from an
    // earlier test.
    RetrofitClient.updateBaseUrl(server.baseUrl)
    return HomeViewModel.Factory(scheduleRepository, prefs).create(HomeViewModel::class.java)
}
