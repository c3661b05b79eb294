/*
 * Shows stored text through one of two composables chosen by classId: 0 uses
 * SchedulePlaceholderText, and any other value uses GroupTeachersEmptyCard.
 */
package xxx.ximerix.plapser2.ui.components

import androidx.compose.runtime.Composable
import xxx.ximerix.plapser2.ui.screens.GroupTeachersEmptyCard

/**
 * classId is fixed at construction, so one instance always renders the same composable.
 */
internal class ScheduleTextLambda(
    private val text: String,
    private val changedFlags: Int,
    private val classId: Int,
) {
    @Composable
    operator fun invoke() {
        when(classId) {
            0 -> {
                SchedulePlaceholderText(text)
            }
            else -> {
                GroupTeachersEmptyCard(text)
            }
        }
    }
}
