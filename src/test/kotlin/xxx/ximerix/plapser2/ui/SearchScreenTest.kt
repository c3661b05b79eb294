/*
 * Drives the search tab through SearchContainer against a local ScheduleServer and checks both
 * what appears on screen and which requests reach the server. setUp writes the server address into
 * stored preferences and RetrofitClient before each test, and tearDown stops the server. Request
 * checks go through requests(), which filters the server's recorded request strings by path and by
 * an encoded name, because other view models in the same app can send their own requests. The last
 * test drives SearchViewModel directly through its own Retrofit client, holding one answer back to
 * check which result is kept when two searches overlap.
 */
package xxx.ximerix.plapser2.ui

import android.os.Looper
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import java.net.URLEncoder
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.ScheduleServer
import xxx.ximerix.plapser2.PlapserApplication
import xxx.ximerix.plapser2.RetrofitClient
import xxx.ximerix.plapser2.WorkTagDaoLambda
import xxx.ximerix.plapser2.data.api.BaseUrlInterceptor
import xxx.ximerix.plapser2.data.api.ScheduleApi
import xxx.ximerix.plapser2.data.local.PlapserDatabase
import xxx.ximerix.plapser2.data.model.DateFilter
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode
import xxx.ximerix.plapser2.data.repository.ScheduleRepository
import xxx.ximerix.plapser2.ui.screens.SearchContainer
import xxx.ximerix.plapser2.ui.viewmodel.ScheduleUiState
import xxx.ximerix.plapser2.ui.viewmodel.SearchViewModel

/** The search tab as the user drives it, against the schedule stand-in. */
// A tall screen keeps the whole schedule below the search controls composed.
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner::class)
class SearchScreenTest {
    @get:Rule
    val compose = createComposeRule()
    /**
     * The server starts as the test instance is built, and JUnit builds a new instance for each
     * test, so every test gets a freshly started server.
     */
    private val server = ScheduleServer().start()
    private val app = ApplicationProvider.getApplicationContext<PlapserApplication>()
    private val today = LocalDate.now()

    @Before
    fun setUp() {
        // Preferences are written with runBlocking so they are stored before any screen or view
        // model reads them.
        runBlocking {
            app.userPreferencesRepository.updateApiBaseUrl(server.baseUrl)
            app.userPreferencesRepository.updateStudentSubgroup("")
            app.userPreferencesRepository.updateScrollScheduleHeader(true)
        }
        // RetrofitClient keeps its own base URL apart from the stored preference, so both have to
        // point at the server.
        RetrofitClient.updateBaseUrl(server.baseUrl)
    }

    @After
    fun tearDown() = server.stop()

    private fun await(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Two-digit day and month, then four-digit year, matching the date headers the schedule shows.
     */
    private fun header(day: LocalDate) = day.format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))

    // Requests of this path, naming [name] when given (a view model left by another test may also ask).
    private fun requests(path: String, name: String = "") = synchronized(server.requests) {
        // URLEncoder turns spaces into "+", which is swapped for "%20" to match the recorded
        // requests; the name must be followed by "&", so it only matches a parameter that is not
        // last. With an empty name the filter matches any parameter whose value is empty.
        server.requests.filter { it.startsWith("$path?") && it.contains("=" + URLEncoder.encode(name, "UTF-8").replace("+", "%20") + "&") }
    }

    private fun open() = compose.setContent { MaterialTheme { SearchContainer(app) } }

    @Test
    fun groupScheduleForTodayTomorrowWeekAndAPickedDate() {
        // Each test composes the container once; SearchContainer takes the whole application and
        // builds what it needs from it.
        open()
        // Typing the lower-case "ис-" is expected to offer "ИС-21-1", so suggestions have to match
        // regardless of case.
        compose.onNodeWithText("Группа").performTextInput("ис-")
        await("ИС-21-1")
        compose.onNodeWithText("ИС-21-1").performClick()
        await(header(today))
        // A day search is expected to send type=day with today's ISO date, the form
        // LocalDate.toString gives.
        assertTrue("gen?group=%D0%98%D0%A1-21-1&type=day&date=$today" in requests("gen", "ИС-21-1"))

        compose.onNodeWithText("Завтра").performClick()
        await(header(today.plusDays(1)))
        compose.onNodeWithText("Неделя").performClick()
        // The week view has to reach Saturday's header and also list Monday's, so the week runs
        // Monday to Saturday.
        await(header(today.with(DayOfWeek.SATURDAY)))
        compose.onNodeWithText(header(today.with(DayOfWeek.MONDAY)), substring = true).assertExists()

        compose.onNodeWithText("Дата").performClick()
        // The picker's day cells read like "Tuesday, December 15, 2026".
        compose.onNode(hasText(" 15, ", substring = true)).performClick()
        compose.onNodeWithText("OK").performClick()
        // The picked day is taken as the 15th of the current month, the month the picker opens on.
        await(header(today.withDayOfMonth(15)))
        assertTrue(requests("gen", "ИС-21-1").any { it.endsWith("type=day&date=${today.withDayOfMonth(15)}") })

        // The field still has the focus from typing; the teacher tab must stay, not snap back.
        compose.onNodeWithText("Препод").performClick()
        // Idling lets the focus and tab change settle, so the assertion sees the tab after any
        // reaction to the still-focused field.
        compose.waitForIdle()
        compose.onNodeWithText("Преподаватель").assertExists()
    }

    /**
     * Clickable, not editable: this rules out the text field, which may hold the same name as the
     * recent chip.
     */
    private val recentChip = hasText("Сидорова А.В.") and hasClickAction() and !hasSetTextAction()

    @Test
    fun handedOverTeacherRunsOnceThenRecentRerunsAndAuditorySearch() {
        // The request is left pending before the container exists, so it is handed over on first
        // composition.
        app.searchLaunchHolder.setPending("Сидорова А.В.", ScheduleSearchMode.TEACHER)
        open()
        await(header(today))
        // The pending request is cleared once used, and only one request reaches the server, so it
        // does not run again on recomposition.
        assertNull(app.searchLaunchHolder.pending.value)
        assertEquals(1, requests("gen_teach", "Сидорова А.В.").size)

        // The recent chip comes first, above any lesson badge of the schedule.
        compose.waitUntil(10_000) { compose.onAllNodes(recentChip).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(recentChip).onFirst().performClick()
        // A second request for the same teacher shows that tapping the chip runs the search again.
        compose.waitUntil(10_000) { requests("gen_teach", "Сидорова А.В.").size == 2 }

        compose.onNodeWithText("Аудитория").performClick()
        compose.waitForIdle()
        // After the switch the first editable node is taken as the auditory field, and the first
        // "Найти" as its search button.
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("1-205")
        compose.onAllNodesWithText("Найти").onFirst().performClick()
        compose.waitUntil(10_000) { requests("gen_auditory", "1-205").isNotEmpty() }
    }

    @Test
    fun aRoomPickedOnTheMapOpensTheSearchTabOnItsSchedule() {
        compose.setContent {
            val nav = rememberNavController()
            NavHost(nav, "map") {
                // The map's room callback, as the campus destination passes it.
                composable("map") { TextButton({ WorkTagDaoLambda(app, 17, nav)("1-205") }) { Text("1-205") } }
                composable("search") { MaterialTheme { SearchContainer(app) } }
            }
        }
        compose.onNodeWithText("1-205").performClick()
        // The search tab is expected to open and run an auditory search for the room, leaving no
        // request pending afterwards.
        compose.waitUntil(10_000) { requests("gen_auditory", "1-205").isNotEmpty() }
        assertNull(app.searchLaunchHolder.pending.value)
    }

    @Test
    fun groupTeachersPerYearAndATeacherTapOpensTheirSchedule() {
        open()
        // The "Предметы" mode lists a group's subjects by academic year, with the newest year
        // shown first.
        compose.onNodeWithText("Предметы").performClick()
        compose.onNodeWithText("Группа").performTextInput("ИС")
        await("ИС-21-1")
        compose.onNodeWithText("ИС-21-1").performClick()
        await("Учебный год 2024-2025")
        compose.onNodeWithText("Сети ЭВМ").assertExists()
        // Picking the earlier year replaces the list, so a subject from the newer year is expected
        // to be gone.
        compose.onNodeWithText("2023-2024").performScrollTo().performClick()
        compose.onNodeWithText("Учебный год 2023-2024").assertExists()
        compose.onNodeWithText("Сети ЭВМ").assertDoesNotExist()
        // Tapping a teacher in the list opens that teacher's schedule and sends a gen_teach
        // request for them.
        compose.onNodeWithText("Петров П.П.").performScrollTo().performClick()
        compose.waitUntil(10_000) { requests("gen_teach", "Петров П.П.").isNotEmpty() }
        await("Преподаватель")
    }

    @Test
    fun unknownNameEmptyQueryAndServerError() {
        open()
        // With an empty query nothing is sent: the prompt appears and no gen request carries an
        // empty name.
        compose.onNodeWithText("Найти").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Выберите объект для поиска").assertExists()
        assertEquals(emptyList<String>(), requests("gen", ""))

        compose.onNodeWithText("Группа").performTextInput("ZZ-99")
        compose.onNodeWithText("Найти").performClick()
        // An unknown group is sent to the server, and the server's "Not Found" answer appears as
        // the error text.
        await("Not Found")

        server.stop()
        // With the server stopped, changing the filter starts a new request, and the connection
        // error is expected on screen.
        compose.onNodeWithText("Неделя").performClick()
        await("Failed to connect")
    }

    @Test
    fun aNewerSearchIsNotReplacedByAnOlderOneThatEndsLater() {
        // The first group's answer is held back until the second group's is shown.
        val release = CountDownLatch(1)
        val firstDone = CountDownLatch(1)
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            if (!chain.request().url.toString().contains("group=%D0%98%D0%A1")) return@addInterceptor chain.proceed(chain.request())
            // The held call blocks its network thread until release; finally counts down even if
            // proceed throws, so the wait on firstDone cannot hang.
            try { release.await(); chain.proceed(chain.request()) } finally { firstDone.countDown() }
        }.addInterceptor(BaseUrlInterceptor()).build()
        val api = Retrofit.Builder().baseUrl(RetrofitClient.PLACEHOLDER_BASE_URL).client(client)
            .addConverterFactory(GsonConverterFactory.create()).build().create(ScheduleApi::class.java)
        // The view model is built by hand on the app's database DAO and this client, with no
        // composition on screen.
        val vm = SearchViewModel(ScheduleRepository(api, PlapserDatabase.getDatabase(app).plapserDao()))
        // Two searches start back to back; the first stays blocked in the interceptor while the
        // second can complete.
        vm.updateDateFilter(DateFilter.WEEK)
        vm.updateQuery("ИС-21-1")
        vm.search(forceRefresh = false)
        vm.updateQuery("ЭК-22-2")
        vm.search(forceRefresh = false)
        // With no content on screen the main looper is idled by hand.
        val idle = { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
        // At most 400 rounds of idling and a 25 ms sleep, about 10 s; the first Success seen can
        // only be the second search's, since the first is still held.
        repeat(400) { if (vm.uiState.value !is ScheduleUiState.Success) idle() }
        val second = vm.uiState.value as ScheduleUiState.Success
        release.countDown()
        // The held request has to finish within 10 seconds once released, so its result has had
        // the chance to arrive.
        assertTrue(firstDone.await(10, TimeUnit.SECONDS))
        // Twenty more rounds let any late result be posted before the state is compared.
        repeat(20) { idle() }
        assertEquals(second, vm.uiState.value)
    }
}
