/*
 * Retrofit declarations of the schedule HTTP endpoints. Three endpoints return plain name lists.
 * Three schedule endpoints take a group, teacher or auditory name with a type and a date, and
 * return DaySchedule values keyed by string. One endpoint returns the teachers and subjects for a
 * group.
 */
package xxx.ximerix.plapser2.data.api

import retrofit2.http.GET
import retrofit2.http.Query
import xxx.ximerix.plapser2.data.model.DaySchedule
import xxx.ximerix.plapser2.data.model.GroupTeachersResponse

interface ScheduleApi {

    @GET("api/groups")
    suspend fun getGroups(): List<String>

    @GET("api/teachers")
    suspend fun getTeachers(): List<String>

    @GET("api/auditories")
    suspend fun getAuditories(): List<String>

    /**
     * Retrofit leaves a query parameter out of the URL when its argument is null, so passing null
     * for subgroup, tomorrow or refresh sends the request without it.
     */
    @GET("gen")
    suspend fun getGroupSchedule(
        @Query("group") group: String,
        @Query("type") type: String,
        @Query("date") date: String,
        @Query("subgroup") subgroup: Int?,
        @Query("tomorrow") tomorrow: Boolean?,
        @Query("refresh") refresh: Int?
    ): Map<String, DaySchedule>

    /**
     * Same request shape as the group schedule, keyed by teacher and without a subgroup.
     */
    @GET("gen_teach")
    suspend fun getTeacherSchedule(
        @Query("teacher") teacher: String,
        @Query("type") type: String,
        @Query("date") date: String,
        @Query("tomorrow") tomorrow: Boolean?,
        @Query("refresh") refresh: Int?
    ): Map<String, DaySchedule>

    @GET("gen_auditory")
    suspend fun getAuditorySchedule(
        @Query("auditory") auditory: String,
        @Query("type") type: String,
        @Query("date") date: String,
        @Query("tomorrow") tomorrow: Boolean?,
        @Query("refresh") refresh: Int?
    ): Map<String, DaySchedule>

    @GET("api/advSearch/groupd_teacherandsubjects")
    suspend fun getGroupTeachersAndSubjects(
        @Query("group") group: String
    ): GroupTeachersResponse
}
