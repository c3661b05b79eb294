/*
 * Drives the student cabinet code (VgltuLcClient, CabinetSessionStore and VgltuLcRepository)
 * against a CabinetServer. It covers login, profile, attendance and grade fetches, sessions kept
 * across a restart, and logout. CabinetFixture sets the plapser.lk.base system property to the
 * server's origin when it is built, and close clears it again. Every repository() call builds a
 * new store, client and repository on the same context, which is how the tests model an app
 * restart: only what the store persisted carries over. Results arrive as CabinetResult values,
 * seen here as Success, NetworkError and AuthRequired.
 */
package xxx.ximerix.plapser2.data.cabinet

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.CabinetServer
import xxx.ximerix.plapser2.data.cabinet.model.CabinetResult
import xxx.ximerix.plapser2.data.cabinet.model.SemesterAttendance
import xxx.ximerix.plapser2.data.cabinet.remote.VgltuLcClient
import xxx.ximerix.plapser2.data.repository.UserPreferencesRepository
import xxx.ximerix.plapser2.ui.viewmodel.CabinetScreenState
import xxx.ximerix.plapser2.ui.viewmodel.CabinetViewModel

/** Builds the cabinet parts as PlapserApplication does, against the cabinet site stand-in. */
class CabinetFixture {
    val server = CabinetServer().start().also { System.setProperty("plapser.lk.base", it.origin) }
    /**
     * A SupervisorJob keeps one failing child from cancelling the rest. close cancels the whole
     * scope, which also stops work started by the user-agent provider.
     */
    private val scope = CoroutineScope(SupervisorJob())
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Reassigned on every repository() call, so it refers to the most recent store and is only
     * initialised after the first call.
     */
    lateinit var store: CabinetSessionStore

    /** A fresh store, client and repository, as after an app start. */
    fun repository(): VgltuLcRepository {
        store = CabinetSessionStore(context)
        val client = VgltuLcClient(store, CabinetUserAgentProvider(UserPreferencesRepository(context), scope))
        return VgltuLcRepository(client, store)
    }

    fun close() {
        scope.cancel()
        server.stop()
        System.clearProperty("plapser.lk.base")
    }
}

@RunWith(RobolectricTestRunner::class)
class CabinetTest {
    private val fixture = CabinetFixture()

    @After
    fun tearDown() = fixture.close()

    /**
     * Calendar months count from zero, hence m - 1. Only the date is set, so the time of day is
     * whatever getInstance returned.
     */
    private fun day(d: Int, m: Int, y: Int) = Calendar.getInstance().apply { set(y, m - 1, d) }

    @Test
    fun loginThenProfileAttendanceGradesAndDateRangeStats() = runBlocking {
        val repository = fixture.repository()
        assertEquals(CabinetResult.Success(Unit), repository.login("20231234", "sosna-2023"))
        assertTrue(repository.sessionState.value.isAuthorized)

        val profile = (repository.getProfile(forceRefresh = false) as CabinetResult.Success).data
        assertEquals("Соколова Анна Игоревна" to "ИС2-231-ОБ", profile.fullName to profile.groupCode)

        val semester = (repository.getSemesterAttendance(forceRefresh = false) as CabinetResult.Success).data
        // Index 1 is the second row of the semester list.
        assertEquals(SemesterAttendance("Высшая математика", 108, 2), semester[1])

        val book = (repository.getMastering(forceRefresh = false) as CabinetResult.Success).data
        // Academic years come back with the older one first.
        assertEquals(listOf("2023/2024", "2024/2025"), book.years.keys.toList())
        assertEquals(listOf("1 семестр", "2 семестр"), book.years.getValue("2023/2024").map { it.title })
        assertEquals("Программирование", book.years.getValue("2024/2025")[0].entries[0].subject)

        // 1-10 September: five lessons, three missed, two of them in mathematics.
        val (records, stats) = (repository.getAttendanceStats(day(1, 9, 2025), day(10, 9, 2025))
            as CabinetResult.Success).data
        assertEquals(5, records.size)
        assertEquals(listOf(5, 3), listOf(stats.totalLessons, stats.absences))
        // absenceRate is absences divided by total lessons: 3 / 5 = 0.6.
        assertEquals(0.6f, stats.absenceRate, 0.001f)
        assertEquals("Высшая математика" to 2, stats.topAbsentSubjects[0].let { it.subject to it.absences })
    }

    @Test
    fun wrongPasswordOrEmptyFieldsDoNotSignIn() = runBlocking {
        val repository = fixture.repository()
        // A rejected password comes back as NetworkError carrying the server's message, not as
        // AuthRequired.
        assertEquals(CabinetResult.NetworkError("Invalid credentials"), repository.login("20231234", "wrong"))
        assertFalse(repository.sessionState.value.isAuthorized)
        // A failed login stores no student id, and the store reports an empty string.
        assertEquals("", fixture.store.getStudentId())

        // The screen's view model refuses an empty password before asking the site.
        val viewModel = CabinetViewModel(repository)
        // Idling the main looper lets the work the view model starts when it is created finish
        // before the test sets its fields.
        shadowOf(Looper.getMainLooper()).idle()
        // Only the id is filled in. The password stays empty, and login() must end in an Error
        // state.
        viewModel._loginStudentId.value = "20231234"
        viewModel.login()
        assertTrue(viewModel.uiState.value is CabinetScreenState.Error)
    }

    @Test
    fun sessionSurvivesRestartUntilTheServerDropsIt() = runBlocking {
        fixture.repository().login("20231234", "sosna-2023")

        // After a restart the persisted cookies are still a valid session.
        val restarted = fixture.repository()
        assertEquals(CabinetResult.Success(Unit), restarted.restoreSession())
        assertEquals("20231234", restarted.sessionState.value.studentId)
        assertTrue(restarted.getProfile(forceRefresh = true) is CabinetResult.Success)

        // After dropSessions the server rejects the old cookies. The next forced fetch returns
        // AuthRequired and marks the session as not authorised.
        fixture.server.dropSessions()
        assertEquals(CabinetResult.AuthRequired, restarted.getMastering(forceRefresh = true))
        assertFalse(restarted.sessionState.value.isAuthorized)
        // The next start finds the dead session and clears the cookies.
        val again = fixture.repository()
        assertEquals(CabinetResult.AuthRequired, again.restoreSession())
        assertFalse(fixture.store.hasCookies())
    }

    @Test
    fun logoutEndsTheSession() = runBlocking {
        val repository = fixture.repository()
        repository.login("20231234", "sosna-2023")
        repository.logout()
        assertFalse(repository.sessionState.value.isAuthorized)
        assertFalse(fixture.store.hasCookies())
        assertEquals("", fixture.store.getStudentId())
        // After logout, a forced profile fetch is refused with AuthRequired instead of trying the
        // network.
        assertEquals(CabinetResult.AuthRequired, repository.getProfile(forceRefresh = true))
    }
}
