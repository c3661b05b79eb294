package xxx.ximerix.plapser2.ui.screens.settings

import androidx.compose.runtime.Composable
import xxx.ximerix.plapser2.notify.NotificationCopy

// Extracted from: NotificationToggleBlock (lambda)
private class NotificationToggleBlockContent(
    private val title: String,
    private val description: String,
    private val checked: Boolean,
    private val onCheckedChange: (Boolean) -> Unit,
    private val notificationCopy: NotificationCopy,
    private val testTag: String,
    private val changedFlags: Int,
) {
    /**
     * Re-invokes NotificationToggleBlock with the captured arguments; the incoming changed value
     * is gone and the captured changedFlags are not passed on.
     */
    @Composable
    operator fun invoke() {
        NotificationToggleBlock(
            title,
            description,
            checked,
            onCheckedChange,
            notificationCopy,
            testTag,
        )
    }
}
