/*
 * Groups teacher lists by academic-year key; the map defaults to empty when omitted.
 */
package xxx.ximerix.plapser2.data.model

data class GroupTeachersResponse(
    val group: String,
    val parsed: GroupTeachersParsed? = null,
    val academicYears: Map<String, GroupTeachersYearBlock> = emptyMap(),
    val meta: GroupTeachersMeta? = null
)
