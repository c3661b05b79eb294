package xxx.ximerix.plapser2.ui.share

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue

/**
 * The days and lessons picked for sharing; the schedule list reads [revision] to redraw when the
 * selection changes.
 */
class ShareSelectionState {
    var revision by mutableIntStateOf(0)
        private set
}
