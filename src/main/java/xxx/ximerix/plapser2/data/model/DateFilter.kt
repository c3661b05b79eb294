package xxx.ximerix.plapser2.data.model

/** Which days a schedule search asks for. */
enum class DateFilter { TODAY, TOMORROW, WEEK, CUSTOM }
