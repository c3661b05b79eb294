package xxx.ximerix.plapser2.data.repository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.Flow
import xxx.ximerix.plapser2.data.api.ScheduleApi
import xxx.ximerix.plapser2.data.local.dao.PlapserDao
import xxx.ximerix.plapser2.data.local.entity.CachedSchedule
import xxx.ximerix.plapser2.data.local.entity.RecentItem
import xxx.ximerix.plapser2.data.model.DaySchedule
import xxx.ximerix.plapser2.data.model.GroupTeachersResponse
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode
import xxx.ximerix.plapser2.util.AppLogger
import xxx.ximerix.plapser2.util.DateUtils
import java.util.concurrent.TimeUnit

/**
 * Schedules from the API with an offline copy of every fetched answer in cached_schedules, and the
 * recent searches per mode.
 */
class ScheduleRepository(
    private val api: ScheduleApi,
    private val dao: PlapserDao,
) {
    private val gson = Gson()
    private val scheduleType = object : TypeToken<Map<String, DaySchedule>>() {}.type

    suspend fun getGroups(): List<String> = api.getGroups()

    suspend fun getTeachers(): List<String> = api.getTeachers()

    suspend fun getAuditories(): List<String> = api.getAuditories()

    suspend fun getGroupTeachersAndSubjects(group: String): GroupTeachersResponse =
        api.getGroupTeachersAndSubjects(group)

    /**
     * Fetches a day (or the week around [customDate], today by default) and caches it. When the
     * request fails, the cached copy of the same request is returned with `true` (offline); with
     * nothing cached the failure reaches the caller.
     */
    suspend fun getSchedule(
        query: String,
        mode: ScheduleSearchMode,
        isWeek: Boolean = false,
        customDate: String? = null,
        subgroup: Int? = null,
        forceRefresh: Boolean = false,
        isTomorrow: Boolean? = null,
    ): Pair<Map<String, DaySchedule>, Boolean> {
        val type = if (isWeek) "week" else "day"
        val date = customDate ?: DateUtils.millisToApiDate(System.currentTimeMillis())
        val tomorrow = isTomorrow?.takeIf { it }
        val refresh = if (forceRefresh) 1 else null
        require(mode != ScheduleSearchMode.GROUP_TEACHERS) { "GROUP_TEACHERS has no schedule" }
        val key = listOf(mode.name, query, type, date, subgroup ?: "", tomorrow ?: false).joinToString("|")
        return try {
            val schedule = when (mode) {
                ScheduleSearchMode.STUDENT -> api.getGroupSchedule(query, type, date, subgroup, tomorrow, refresh)
                ScheduleSearchMode.TEACHER -> api.getTeacherSchedule(query, type, date, tomorrow, refresh)
                ScheduleSearchMode.AUDITORY -> api.getAuditorySchedule(query, type, date, tomorrow, refresh)
                ScheduleSearchMode.GROUP_TEACHERS -> error("GROUP_TEACHERS has no schedule")
            }
            val now = System.currentTimeMillis()
            dao.insertCachedSchedule(CachedSchedule(key, gson.toJson(schedule), now))
            dao.deleteOldCache(now - CACHE_TTL_MS)
            schedule to false
        } catch (e: Exception) {
            val cached = dao.getCachedSchedule(key) ?: throw e
            AppLogger.w(TAG, "Network failed for $key, serving cached copy", e)
            gson.fromJson<Map<String, DaySchedule>>(cached.json, scheduleType) to true
        }
    }

    /** Recent searches of one mode, newest first. */
    fun getRecentItemsFlow(mode: ScheduleSearchMode): Flow<List<RecentItem>> =
        dao.getRecentItemsFlow(mode.name)

    suspend fun addRecentItem(query: String, mode: ScheduleSearchMode) {
        dao.insertRecentItem(RecentItem(query, mode.name, System.currentTimeMillis()))
    }

    private companion object {
        const val TAG = "ScheduleRepository"
        val CACHE_TTL_MS = TimeUnit.DAYS.toMillis(14)
    }
}
