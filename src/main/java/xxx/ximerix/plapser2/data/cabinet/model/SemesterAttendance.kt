package xxx.ximerix.plapser2.data.cabinet.model

/**
 * Посещаемость за семестр.
 *
 * @param subject     название дисциплины
 * @param totalHours  общее количество часов
 * @param absences    зафиксированные отсутствия
 */
data class SemesterAttendance(
    val subject: String,
    val totalHours: Int,
    val absences: Int,
)
