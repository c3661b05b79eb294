/*
 * Exercises ScheduleRepository against a ScheduleServer started in the test. It covers day and
 * week fetches in the three search modes, subgroup filtering, the offline fallback to a cached
 * copy, the recent-items lists and changing the base URL while the app runs. setUp takes the
 * repository and OkHttpClient from the PlapserApplication instance and points both the stored API
 * base URL and RetrofitClient at the server. getSchedule returns the date-keyed map paired with an
 * offline flag. server.requests records request paths and queries, so tests can tell which server
 * was asked and with what.
 */
package xxx.ximerix.plapser2.data

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.ScheduleServer
import xxx.ximerix.plapser2.PlapserApplication
import xxx.ximerix.plapser2.RetrofitClient
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode
import xxx.ximerix.plapser2.data.repository.ScheduleRepository
import xxx.ximerix.plapser2.util.KeyMaterial

@RunWith(RobolectricTestRunner::class)
class ScheduleDataTest {
    /**
     * The server starts when the test instance is constructed, once per test method, and tearDown
     * stops it.
     */
    private val server = ScheduleServer().start()
    private lateinit var httpClient: OkHttpClient
    private lateinit var repository: ScheduleRepository

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<PlapserApplication>()
        httpClient = app.httpClient
        repository = app.scheduleRepository
        // The app's own API base URL setting points it at the stand-in.
        runBlocking { app.userPreferencesRepository.updateApiBaseUrl(server.baseUrl) }
        // RetrofitClient gets the same URL as the stored setting, so live requests go to this
        // server straight away.
        RetrofitClient.updateBaseUrl(server.baseUrl)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun daysAndWeeksOfGroupTeacherAndAuditory() = runBlocking {
        val (day, offline) = repository.getSchedule("ИС-21-1", ScheduleSearchMode.STUDENT, customDate = MONDAY)
        assertFalse(offline)
        assertEquals(listOf(MONDAY), day.keys.toList())
        // Monday has three lessons, two of them in the 10:40 slot. With no subgroup given, both
        // lessons in that slot come back.
        assertEquals(listOf("9:00-10:30", "10:40-12:10", "10:40-12:10"), day.getValue(MONDAY).lessons!!.map { it.time })

        val (week, _) = repository.getSchedule("ИС-21-1", ScheduleSearchMode.STUDENT, isWeek = true, customDate = "2025-03-05")
        // A week request from Wednesday 2025-03-05 returns six date keys, and the Thursday of that
        // week is among them.
        assertEquals(6, week.size)
        assertEquals("Четверг", week.getValue("2025-03-06").dayOfWeek)
        assertEquals("Экономика", week.getValue("2025-03-06").lessons!!.single().displayName)

        val (teacher, _) = repository.getSchedule("Сидорова А.В.", ScheduleSearchMode.TEACHER, isWeek = true, customDate = MONDAY)
        // The filter keeps only days with at least one lesson, so empty days in the teacher's week
        // do not affect the comparison.
        assertEquals(listOf("2025-03-04", "2025-03-06", "2025-03-08"), teacher.filterValues { !it.lessons.isNullOrEmpty() }.keys.toList())

        // With isTomorrow set, the request carries tomorrow=true and the result is keyed by
        // 2025-03-04, the day after MONDAY.
        val (room, _) = repository.getSchedule("1-101", ScheduleSearchMode.AUDITORY, customDate = MONDAY, isTomorrow = true)
        assertEquals("ЭК-22-2", room.getValue("2025-03-04").lessons!!.single().group)
        assertTrue(server.requests.last().contains("tomorrow=true"))
    }

    @Test
    fun subgroupKeepsCommonLessonsAndItsOwn() = runBlocking {
        val (all, _) = repository.getSchedule("ИС-21-1", ScheduleSearchMode.STUDENT, customDate = MONDAY)
        // filteredBySubgroup works on the data already fetched. Of Monday's three lessons,
        // subgroup 2 keeps the lecture, which is common to all, and its own lab.
        val second = KeyMaterial.filteredBySubgroup(all, 2).getValue(MONDAY).lessons!!
        assertEquals(listOf("Лекция" to "Базы данных", "Лабораторная" to "Сети ЭВМ"), second.map { it.type to it.subject })
        // Passing subgroup to getSchedule instead sends subgroup=1 to the server. For that
        // subgroup, resolvedRoom gives 1-101 and 2-310.
        val (first, _) = repository.getSchedule("ИС-21-1", ScheduleSearchMode.STUDENT, customDate = MONDAY, subgroup = 1)
        assertEquals(listOf("1-101", "2-310"), first.getValue(MONDAY).lessons!!.map { KeyMaterial.resolvedRoom(it) })
        assertTrue(server.requests.last().contains("subgroup=1"))
    }

    @Test
    fun offlineServesCachedCopyOrFails() = runBlocking {
        val (fresh, _) = repository.getSchedule("ЭК-22-2", ScheduleSearchMode.STUDENT, customDate = "2025-03-04")
        // Once the server is stopped, the repeat request can only be answered from what the first
        // fetch stored.
        server.stop()
        val (cached, offline) = repository.getSchedule("ЭК-22-2", ScheduleSearchMode.STUDENT, customDate = "2025-03-04")
        assertTrue(offline)
        assertEquals(fresh, cached)
        try {
            // This date was never fetched, so no copy exists and the IOException from the failed
            // request reaches the test.
            repository.getSchedule("ЭК-22-2", ScheduleSearchMode.STUDENT, customDate = "2025-03-05")
            fail("nothing cached: the failure must reach the caller")
        } catch (expected: java.io.IOException) {
        }
    }

    @Test
    fun recentItemsNewestFirstPerMode() = runBlocking {
        repository.addRecentItem("ИС-21-1", ScheduleSearchMode.STUDENT)
        // The short sleeps give the entries distinct times, so the newest-first order does not
        // depend on timer resolution.
        Thread.sleep(5)
        repository.addRecentItem("1-205", ScheduleSearchMode.AUDITORY)
        repository.addRecentItem("ЭК-22-2", ScheduleSearchMode.STUDENT)
        Thread.sleep(5)
        // Adding ИС-21-1 again moves it to the front instead of listing it twice. The auditory
        // entry shows up only in the AUDITORY list.
        repository.addRecentItem("ИС-21-1", ScheduleSearchMode.STUDENT)
        val students = repository.getRecentItemsFlow(ScheduleSearchMode.STUDENT).first()
        assertEquals(listOf("ИС-21-1", "ЭК-22-2"), students.map { it.name })
        assertEquals(listOf("1-205"), repository.getRecentItemsFlow(ScheduleSearchMode.AUDITORY).first().map { it.name })
    }

    @Test
    fun baseUrlSwitchMovesOnlyPlaceholderRequests() = runBlocking {
        val other = ScheduleServer().start()
        try {
            // The base URL is given without its trailing slash, yet the request path is still
            // "api/groups", so no slash is lost or doubled when the URL is joined.
            RetrofitClient.updateBaseUrl(other.baseUrl.removeSuffix("/"))
            assertEquals(listOf("ИС-21-1", "ЭК-22-2"), repository.getGroups())
            assertEquals(listOf("api/groups"), other.requests)
            // The original server received nothing, so the groups request went only to the new
            // base.
            assertTrue(server.requests.isEmpty())
            // A request aimed at another host is left alone.
            httpClient.newCall(Request.Builder().url(server.baseUrl + "api/teachers").build()).execute().close()
            assertEquals(listOf("api/teachers"), server.requests)
        } finally {
            other.stop()
        }
    }

    private companion object {
        const val MONDAY = "2025-03-03"
    }
}
