package xxx.ximerix.plapser2.ui.components

import xxx.ximerix.plapser2.ui.share.ShareSelectionState

/**
 * Packs the toggle arguments into a function object, so the click action calls toggleDay with the
 * values captured at construction.
 */
private class ScheduleRowToggle(
    private val shareSelectionState: ShareSelectionState,
    private val row: ScheduleRow.Header,
    private val lessonKeys: List<String>,
    private val isEmptyDay: Boolean
) : () -> Unit {
    override fun invoke() {
        shareSelectionState.toggleDay(row.dateKey, lessonKeys, isEmptyDay)
    }
}
