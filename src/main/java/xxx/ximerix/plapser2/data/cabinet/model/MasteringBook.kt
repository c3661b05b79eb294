package xxx.ximerix.plapser2.data.cabinet.model

/**
 * Корневой контейнер зачётки.
 *
 * @param years карта: ключ — метка учебного года,
 *              значение — список секций с оценками
 */
data class MasteringBook(
    val years: Map<String, List<GradeSection>>,
)
