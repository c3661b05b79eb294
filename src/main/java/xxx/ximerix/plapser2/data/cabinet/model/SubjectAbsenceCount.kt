package xxx.ximerix.plapser2.data.cabinet.model

/**
 * Агрегированная статистика по одной дисциплине.
 *
 * @param subject  название дисциплины
 * @param absences количество отсутствий
 */
data class SubjectAbsenceCount(
    val subject: String,
    val absences: Int,
)
