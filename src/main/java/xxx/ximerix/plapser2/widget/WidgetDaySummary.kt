package xxx.ximerix.plapser2.widget

/**
 * hiddenCount counts lessons not included in lessonLines.
 */
data class WidgetDaySummary(
    val dateKey: String,
    val title: String,
    val lessonLines: ArrayList<WidgetLessonLine>,
    val hiddenCount: Int
)
