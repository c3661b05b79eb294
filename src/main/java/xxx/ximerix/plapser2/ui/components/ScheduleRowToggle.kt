/*
 * Wraps a day-level selection toggle as a plain function object so it can be passed as a click
 * handler. Each invocation forwards the captured date, keys and empty flag to toggleDay.
 */
package xxx.ximerix.plapser2.ui.components

import xxx.ximerix.plapser2.ui.share.ShareSelectionState

internal class ScheduleRowToggle(
    private val shareSelectionState: ShareSelectionState,
    private val dateKey: String,
    private val lessonKeys: List<String>,
    private val isEmptyDay: Boolean
) : () -> Unit {
    override fun invoke() {
        shareSelectionState.toggleDay(dateKey, lessonKeys, isEmptyDay)
    }
}
