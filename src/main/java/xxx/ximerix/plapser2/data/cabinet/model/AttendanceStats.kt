/*
 * Summed attendance figures, with the most-missed subjects as SubjectAbsenceCount entries.
 */
package xxx.ximerix.plapser2.data.cabinet.model

data class AttendanceStats(
    val totalLessons: Int,
    val absences: Int,
    val absenceRate: Float,
    val topAbsentSubjects: List<SubjectAbsenceCount>
)
