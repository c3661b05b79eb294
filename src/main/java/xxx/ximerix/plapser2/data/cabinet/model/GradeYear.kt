package xxx.ximerix.plapser2.data.cabinet.model

/**
 * Учебный год как единица зачётки.
 *
 * @param label метка учебного года
 * @param tabId идентификатор вкладки
 */
data class GradeYear(
    val label: String,
    val tabId: String,
)
