/*
 * Chooses between NextLessonWidgetContent and WeekScheduleWidgetContent by kind, with 0 meaning
 * next lesson. It wraps that choice in a composable lambda, which callers invoke inside
 * provideContent.
 */
package xxx.ximerix.plapser2.widget

import androidx.compose.runtime.Composable

/**
 * Renders the next-lesson content for [kind] 0 and the week-schedule content otherwise.
 */
private class ScheduleContentLambda(
    private val state: WidgetScheduleState,
    private val kind: Int,
) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> NextLessonWidgetContent(state)
            else -> WeekScheduleWidgetContent(state)
        }
    }
}

internal fun nextLessonWidgetContentLambda(
    state: WidgetScheduleState,
    kind: Int,
): @Composable (() -> Unit) = { ScheduleContentLambda(state, kind)() }
