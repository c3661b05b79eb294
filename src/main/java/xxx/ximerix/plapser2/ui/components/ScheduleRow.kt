/*
 * Models each entry of the flattened schedule list as one sealed row kind that carries a lazy-list
 * key and a content type. The list uses these to match items across updates and to reuse
 * compositions only between rows of the same kind.
 */
package xxx.ximerix.plapser2.ui.components

import xxx.ximerix.plapser2.data.model.Lesson

sealed class ScheduleRow(
    val key: String,
    val contentType: String
) {
    class Header(
        key: String,
        val dateKey: String,
        val title: String
    ) : ScheduleRow(
        key = key,
        contentType = "day_header"
    )

    class EmptyDay(
        key: String,
        val dateKey: String,
        val message: String
    ) : ScheduleRow(
        key = key,
        contentType = "day_empty"
    )

    // The date key is accepted but not kept on the row.
    class LessonRow(
        key: String,
        dateKey: String,
        val lesson: Lesson
    ) : ScheduleRow(
        key = key,
        contentType = "lesson"
    )

    /**
     * Divider is the only row kind whose content type comes from the caller instead of being
     * fixed.
     */
    class Divider(
        key: String,
        contentType: String
    ) : ScheduleRow(
        key = key,
        contentType = contentType
    )
}
