/*
 * Turns cabinet client calls into a session-aware data layer. Each fetch asks the client for a
 * page or JSON payload wrapped in CabinetResult, parses it with VgltuLcParser on success, and
 * turns any parser exception into ParseError. Shared state is the published session flow plus
 * three in-memory caches (profile, semester attendance, mastering), all cleared on login and
 * logout. An AuthRequired reply from any fetch resets the published session to an empty
 * CabinetSession. restoreSession loads the persisted cookies into the client and checks them
 * against the profile page.
 */
package xxx.ximerix.plapser2.data.cabinet

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import xxx.ximerix.plapser2.data.cabinet.model.AttendanceRecord
import xxx.ximerix.plapser2.data.cabinet.model.AttendanceStats
import xxx.ximerix.plapser2.data.cabinet.model.CabinetProfile
import xxx.ximerix.plapser2.data.cabinet.model.CabinetResult
import xxx.ximerix.plapser2.data.cabinet.model.CabinetSession
import xxx.ximerix.plapser2.data.cabinet.model.MasteringBook
import xxx.ximerix.plapser2.data.cabinet.model.SemesterAttendance
import xxx.ximerix.plapser2.data.cabinet.model.SubjectAbsenceCount
import xxx.ximerix.plapser2.data.cabinet.remote.VgltuLcClient
import xxx.ximerix.plapser2.data.cabinet.remote.getAttendanceByDate
import xxx.ximerix.plapser2.data.cabinet.remote.getCabinetPage
import xxx.ximerix.plapser2.data.cabinet.remote.login
import xxx.ximerix.plapser2.data.cabinet.remote.logout

class VgltuLcRepository(
    private val client: VgltuLcClient,
    private val sessionStore: CabinetSessionStore,
) {
    /**
     * The starting state comes straight from the store, so isAuthorized is true whenever cookies
     * exist, before any request has confirmed them; restoreSession is what checks them.
     */
    private val _sessionState = MutableStateFlow(
        CabinetSession(
            studentId = sessionStore.getStudentId(),
            isAuthorized = sessionStore.hasCookies(),
        )
    )
    val sessionState: StateFlow<CabinetSession>
        get() = _sessionState

    /**
     * Uses the profile page as a probe only: its body is neither parsed nor cached. Only
     * AuthRequired also wipes the persisted store. Parse and network errors leave the session
     * state as it was and are rebuilt as new results, because the page result's data type differs
     * from Unit.
     */
    suspend fun restoreSession(): CabinetResult<Unit> {
        if (!sessionStore.hasCookies()) {
            _sessionState.value = CabinetSession()
            return CabinetResult.AuthRequired
        }
        // Replace the client's in-memory cookies with the ones persisted in its store
        client.restoreCookies()
        return when (val profile = client.getCabinetPage("/lc/profile")) {
            is CabinetResult.Success -> {
                _sessionState.value = CabinetSession(
                    studentId = sessionStore.getStudentId(),
                    isAuthorized = true,
                )
                CabinetResult.Success(Unit)
            }
            is CabinetResult.AuthRequired -> {
                sessionStore.clear()
                _sessionState.value = CabinetSession()
                CabinetResult.AuthRequired
            }
            is CabinetResult.ParseError -> CabinetResult.ParseError(profile.message)
            is CabinetResult.NetworkError -> CabinetResult.NetworkError(profile.message, profile.cause)
        }
    }

    /**
     * On success the three caches are dropped so a new account never sees the previous account's
     * cached data. Every failure is returned unchanged and touches neither the caches nor the
     * session flow.
     */
    suspend fun login(
        studentId: String,
        password: String,
    ): CabinetResult<Unit> {
        return when (val authResult = client.login(studentId, password)) {
            is CabinetResult.Success -> {
                cachedProfile = null
                cachedSemesterAttendance = null
                cachedMastering = null
                _sessionState.value = CabinetSession(
                    studentId = studentId,
                    isAuthorized = true,
                )
                authResult
            }
            is CabinetResult.AuthRequired -> authResult
            is CabinetResult.ParseError -> authResult
            is CabinetResult.NetworkError -> authResult
        }
    }

    /**
     * client.logout runs first; if it throws, the caches and session state are left untouched,
     * because the clearing steps come after it.
     */
    suspend fun logout() {
        client.logout()
        cachedProfile = null
        cachedSemesterAttendance = null
        cachedMastering = null
        _sessionState.value = CabinetSession()
    }

    /**
     * Cache-first: with forceRefresh false a cached profile is returned without a request. Only a
     * successful parse replaces the cache, so a failed refresh keeps the older value for later
     * non-forced calls. Catching Throwable means any parser failure becomes ParseError, with a
     * fixed fallback text when the exception has no message.
     */
    suspend fun getProfile(forceRefresh: Boolean): CabinetResult<CabinetProfile> {
        if (!forceRefresh) {
            cachedProfile?.let { return CabinetResult.Success(it) }
        }
        return when (val response = client.getCabinetPage("/lc/profile")) {
            is CabinetResult.Success -> {
                try {
                    val profile = VgltuLcParser.parseProfile(response.data)
                    cachedProfile = profile
                    CabinetResult.Success(profile)
                } catch (error: Throwable) {
                    CabinetResult.ParseError(error.message ?: "Profile parse error")
                }
            }
            is CabinetResult.AuthRequired -> handleAuthRequired()
            is CabinetResult.ParseError -> response
            is CabinetResult.NetworkError -> response
        }
    }

    /**
     * The caches hold parsed results only in memory for this repository instance. They are filled
     * by the matching getter and set back to null by login and logout.
     */
    private var cachedProfile: CabinetProfile? = null

    private var cachedSemesterAttendance: List<SemesterAttendance>? = null

    private var cachedMastering: MasteringBook? = null

    /**
     * Follows the same cache-first, replace-only-on-success rule as getProfile, using the
     * attendance page.
     */
    suspend fun getSemesterAttendance(forceRefresh: Boolean): CabinetResult<List<SemesterAttendance>> {
        if (!forceRefresh) {
            cachedSemesterAttendance?.let { return CabinetResult.Success(it) }
        }
        return when (val response = client.getCabinetPage("/lc/attendance")) {
            is CabinetResult.Success -> {
                try {
                    val records = VgltuLcParser.parseSemesterAttendance(response.data)
                    cachedSemesterAttendance = records
                    CabinetResult.Success(records)
                } catch (error: Throwable) {
                    CabinetResult.ParseError(error.message ?: "Attendance parse error")
                }
            }
            is CabinetResult.AuthRequired -> handleAuthRequired()
            is CabinetResult.ParseError -> response
            is CabinetResult.NetworkError -> response
        }
    }

    /**
     * Follows the same cache-first rule as getProfile, using the mastering page.
     */
    suspend fun getMastering(forceRefresh: Boolean): CabinetResult<MasteringBook> {
        if (!forceRefresh) {
            cachedMastering?.let { return CabinetResult.Success(it) }
        }
        return when (val response = client.getCabinetPage("/lc/mastering")) {
            is CabinetResult.Success -> {
                try {
                    val mastering = VgltuLcParser.parseMastering(response.data)
                    cachedMastering = mastering
                    CabinetResult.Success(mastering)
                } catch (error: Throwable) {
                    CabinetResult.ParseError(error.message ?: "Mastering parse error")
                }
            }
            is CabinetResult.AuthRequired -> handleAuthRequired()
            is CabinetResult.ParseError -> response
            is CabinetResult.NetworkError -> response
        }
    }

    /**
     * Not cached: every call goes to the network. Both bounds go through dateFormatter, so day 5
     * of month 3 is sent as "05.03." followed by the four-digit year. Only the date part of each
     * Calendar is sent.
     */
    suspend fun getAttendanceByDates(
        from: Calendar,
        to: Calendar,
    ): CabinetResult<List<AttendanceRecord>> {
        val fromDate = dateFormatter.format(from.time)
        val toDate = dateFormatter.format(to.time)
        return when (val response = client.getAttendanceByDate(fromDate, toDate)) {
            is CabinetResult.Success -> {
                try {
                    val records = VgltuLcParser.parseAttendanceJson(response.data)
                    CabinetResult.Success(records)
                } catch (error: Throwable) {
                    CabinetResult.ParseError(error.message ?: "Attendance JSON parse error")
                }
            }
            is CabinetResult.AuthRequired -> handleAuthRequired()
            is CabinetResult.ParseError -> response
            is CabinetResult.NetworkError -> response
        }
    }

    suspend fun getAttendanceStats(
        from: Calendar,
        to: Calendar,
    ): CabinetResult<Pair<List<AttendanceRecord>, AttendanceStats>> {
        // AuthRequired is passed through without calling handleAuthRequired again, because
        // getAttendanceByDates has already reset the session.
        return when (val recordsResult = getAttendanceByDates(from, to)) {
            is CabinetResult.Success -> {
                val records = recordsResult.data
                val total = records.size
                val missed = records.count { !it.present }
                // The zero check avoids 0/0, which would give NaN for an empty range. For example,
                // 10 records with 3 not present gives 0.3.
                val absenceRate = if (total == 0) 0f else missed.toFloat() / total.toFloat()
                // Subject names are trimmed before grouping, so "Physics " and "Physics" count as
                // one subject. Only absent records are counted, and at most the three subjects
                // with the most absences are kept. An empty list results when there are no
                // absences.
                val absencesBySubject = records
                    .filter { !it.present }
                    .groupingBy { it.subject.trim() }
                    .eachCount()
                    .entries
                    .sortedByDescending { it.value }
                    .take(3)
                    .map { SubjectAbsenceCount(subject = it.key, absences = it.value) }
                val stats = AttendanceStats(
                    totalLessons = total,
                    absences = missed,
                    absenceRate = absenceRate,
                    topAbsentSubjects = absencesBySubject,
                )
                CabinetResult.Success(records to stats)
            }
            is CabinetResult.AuthRequired -> recordsResult
            is CabinetResult.ParseError -> recordsResult
            is CabinetResult.NetworkError -> recordsResult
        }
    }

    /**
     * Uses the day.month.four-digit-year pattern for both range bounds sent by
     * getAttendanceByDates.
     */
    private val dateFormatter: SimpleDateFormat = SimpleDateFormat("dd.MM.yyyy", Locale("ru", "RU"))

    /**
     * Typed with Nothing so the one helper can be returned from each fetcher's branch. Unlike
     * restoreSession, it resets only the published session, and the persisted cookies in
     * sessionStore stay.
     */
    private fun handleAuthRequired(): CabinetResult<Nothing> {
        _sessionState.value = CabinetSession()
        return CabinetResult.AuthRequired
    }
}
