package xxx.ximerix.plapser2.campus.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color
import xxx.ximerix.plapser2.campus.CampusMapUiState
import xxx.ximerix.plapser2.campus.CampusMapViewModel

/** The room sheet's body: the class-form CampusMapSheetContent, fed the latest state. */
@Composable
internal fun ColumnScope.CampusRoomSheetContent(
    viewModel: CampusMapViewModel,
    accentColor: Color,
    onOpenAuditorySearch: (String) -> Unit,
    uiState: CampusMapUiState,
) {
    // The remembered content reads the newest uiState through this wrapper without being rebuilt.
    val state = rememberUpdatedState(uiState)
    // The content is rebuilt only when one of these three keys changes.
    val content = remember(viewModel, accentColor, onOpenAuditorySearch) {
        CampusMapSheetContent(viewModel, accentColor, onOpenAuditorySearch, state)
    }
    with(content) { invoke() }
}
