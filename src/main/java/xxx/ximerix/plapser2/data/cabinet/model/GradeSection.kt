package xxx.ximerix.plapser2.data.cabinet.model

/**
 * Группа записей зачётки.
 *
 * @param title семестр или раздел
 * @param entries список записей
 */
data class GradeSection(
    val title: String,
    val entries: List<GradeEntry>,
)
