/*
 * Bundles two share state flags with the click callback to run.
 */
package xxx.ximerix.plapser2.ui.share

data class ShareScheduleActions(
    val canShare: Boolean,
    val isSelecting: Boolean,
    val onShareClick: () -> Unit,
)
