package xxx.ximerix.plapser2.ui.screens.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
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
) : Function2<Composer, Int, Unit> {
    /**
     * Re-invokes NotificationToggleBlock with the captured arguments; the incoming changed value
     * is ignored and the captured changedFlags are used instead.
     */
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Setting bit 1 marks the call as forced, so the block is recomposed even when the
        // captured arguments look unchanged.
        NotificationToggleBlock(
            title,
            description,
            checked,
            onCheckedChange,
            notificationCopy,
            testTag,
            composer,
            updateChangedFlags(changedFlags or 1),
        )
    }
}
