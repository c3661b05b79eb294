package xxx.ximerix.plapser2.ui.components

import xxx.ximerix.plapser2.data.model.DateFilter

/**
 * Selects a fixed [DateFilter] and then dismisses; [classId] picks the filter
 * (0 = today, 1 = tomorrow, otherwise week).
 */
class DateFilterSelectAction(
    val onFilterSelected: (DateFilter) -> Unit,
    val onDismiss: () -> Unit,
    val classId: Int
) : () -> Unit {
    /**
     * Any classId other than 0 or 1 falls through to WEEK, and every branch selects before
     * dismissing, so the selection is delivered before the caller hides the menu.
     */
    override fun invoke() {
        when (classId) {
            0 -> {
                onFilterSelected(DateFilter.TODAY)
                onDismiss()
            }
            1 -> {
                onFilterSelected(DateFilter.TOMORROW)
                onDismiss()
            }
            else -> {
                onFilterSelected(DateFilter.WEEK)
                onDismiss()
            }
        }
    }
}
