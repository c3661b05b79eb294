package xxx.ximerix.plapser2.widget

/** One line of a day in the week widget, as drawn: "time subject". */
typealias WidgetLessonLine = String

/**
 * hiddenCount counts lessons not included in lessonLines.
 */
data class WidgetDaySummary(
    val dateKey: String,
    val title: String,
    val lessonLines: ArrayList<WidgetLessonLine>,
    val hiddenCount: Int
)
