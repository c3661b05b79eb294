package xxx.ximerix.plapser2.data.cabinet.model

/**
 * Одна запись в зачётке.
 *
 * @param subject          код / название предмета
 * @param grade            оценка
 * @param assessmentType   форма контроля
 */
data class GradeEntry(
    val subject: String,
    val grade: String,
    val assessmentType: String,
)
