package xxx.ximerix.plapser2.data.model

/** One day of a schedule as the API sends it, keyed by its yyyy-MM-dd date in the response map. */
data class DaySchedule(
    val date: String? = "",
    val dayOfWeek: String? = "",
    val lessons: List<Lesson>? = emptyList()
)
