/*
 * Builds a no-argument callback that either removes one colour from a gradient config or sets a
 * notification reminder offset, then hands the new object to onResult. classId picks the branch
 * and decides how target and index are read.
 */
package xxx.ximerix.plapser2.ui.screens.settings

import xxx.ximerix.plapser2.data.model.GradientBackgroundConfig
import xxx.ximerix.plapser2.data.model.NotificationPreferences

internal class GradientOrNotificationUpdate(
    private val classId: Int,
    private val onResult: (Any?) -> Unit,
    private val target: Any,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> {
                // filterIndexed keeps every colour except the one at index, so index 1 on [A, B,
                // C] yields [A, C], and an out-of-range index leaves the colours unchanged.
                val config = (target as GradientBackgroundConfig).copy(colors = target.colors.filterIndexed { i, _ -> i != index })
                onResult(config)
            }
            else -> {
                // Any other classId treats target as NotificationPreferences and reuses index as
                // the new reminderMinutesBefore value.
                onResult((target as NotificationPreferences).copy(reminderMinutesBefore = index))
            }
        }
    }
}
