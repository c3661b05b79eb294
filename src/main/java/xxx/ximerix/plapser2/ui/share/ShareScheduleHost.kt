package xxx.ximerix.plapser2.ui.share

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.launch
import xxx.ximerix.plapser2.data.model.DaySchedule
import xxx.ximerix.plapser2.data.model.UserPreferences

/** Width of the shared image in pixels. */
private const val SHARE_IMAGE_WIDTH_PX = 1080

/**
 * Wraps a schedule screen: its share button enters selection (the content gets a non-null state),
 * and the bottom bar either renders the picked days into an image and shares it, or leaves.
 */
@Composable
fun ShareScheduleHost(
    schedule: Map<String, DaySchedule>?,
    prefs: UserPreferences,
    content: @Composable (ShareSelectionState?, ShareScheduleActions) -> Unit,
) {
    var selection by remember { mutableStateOf<ShareSelectionState?>(null) }
    val context = LocalContext.current
    val parent = rememberCompositionContext()
    val scope = rememberCoroutineScope()
    val actions = ShareScheduleActions(
        canShare = !schedule.isNullOrEmpty(),
        isSelecting = selection != null,
        onShareClick = { selection = ShareSelectionState() },
    )
    Column(Modifier.fillMaxSize()) {
        Box(Modifier.weight(1f)) { content(selection, actions) }
        // The bar is drawn only while a selection exists.
        val state = selection ?: return@Column
        // Read so the bar follows the selection count.
        state.revision
        // Cancelling drops the state, so the next share click starts from an empty selection.
        ShareSelectionBottomBar(state.count, onCancel = { selection = null }, onDone = {
            val days = state.selectedSchedule(schedule.orEmpty())
            scope.launch {
                val bitmap = ShareScheduleExporter.render(context, days, prefs, SHARE_IMAGE_WIDTH_PX, parent)
                ShareScheduleExporter.shareImage(context, bitmap)
                // Selection is cleared only after shareImage returns, so the bar stays visible
                // while the image renders.
                selection = null
            }
        })
    }
}

/** "Отмена" leaves the selection; "Готово" shares it once something is picked. */
@Composable
fun ShareSelectionBottomBar(count: Int, onCancel: () -> Unit, onDone: () -> Unit) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
        TextButton(onClick = onCancel, content = shareScheduleHostLambda1)
        // With nothing picked Готово is disabled, so an empty image is never rendered.
        TextButton(onClick = onDone, enabled = count > 0, content = shareScheduleHostLambda2)
    }
}
