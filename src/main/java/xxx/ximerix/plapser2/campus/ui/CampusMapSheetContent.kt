/*
 * Renders the room sheet inside a Column from the UI state in stateDelegate: a title, then a
 * loading row, an empty-list message or a radio list of auditory candidates, then a confirm
 * button. Picking a candidate goes to the view model; confirming passes the selected auditory to
 * onOpenAuditorySearch and then dismisses the sheet.
 */
package xxx.ximerix.plapser2.campus.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

import xxx.ximerix.plapser2.campus.CampusMapUiState
import xxx.ximerix.plapser2.campus.CampusMapViewModel
import xxx.ximerix.plapser2.ui.components.OptionPickerConfirmButton
import xxx.ximerix.plapser2.ui.components.OptionPickerLoadingRow
import xxx.ximerix.plapser2.ui.components.OptionPickerRadioList
import xxx.ximerix.plapser2.ui.components.OptionPickerSheetTitle

internal class CampusMapSheetContent(
    private val viewModel: CampusMapViewModel,
    private val accent: Color,
    private val onOpenAuditorySearch: (String) -> Unit,
    private val stateDelegate: State<CampusMapUiState>,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        val state = stateDelegate.value

        // Throws if sheetRoom is null, so this content must only be composed while a room is set.
        val room = state.sheetRoom!!
        val struct = state.sheetStructure

        val title = struct?.name?.takeIf { it.isNotBlank() } ?: room.displayNumber

        // Blank descriptions are dropped and the rest joined one per line; if all are blank the
        // subtitle is empty, and only a null structure shows the building name or a dash.
        val subtitle = struct?.descriptions
            ?.filter { it.isNotBlank() }
            ?.joinToString("\n")
            ?: "Корпус: ${state.selectedBuilding?.name ?: "—"}"

        OptionPickerSheetTitle(
            title = "Аудитория $title",
            subtitle = subtitle,
        )

        when {
            // Loading takes priority over the candidate list, so candidates stay hidden until
            // resolution ends.
            state.isResolvingRoom -> OptionPickerLoadingRow()
            state.sheetCandidates.isEmpty() -> Text(
                text = "Не нашли аудиторию в списке расписания",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )

            else -> {
                Text(
                    text = "Выберите аудиторию для поиска",
                    style = MaterialTheme.typography.titleSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                val selectHandler = remember(viewModel) { viewModel::selectAuditoryCandidate }
                OptionPickerRadioList(
                    options = state.sheetCandidates,
                    selected = state.selectedSheetAuditory,
                    onSelect = selectHandler,
                    accentColor = accent,
                )
            }
        }

        // Enabled only after resolution ends with a non-blank selection, which is what the
        // non-null assertion in confirmAuditory needs.
        val canSearch = !state.isResolvingRoom && !state.selectedSheetAuditory.isNullOrBlank()
        val onConfirm = remember(onOpenAuditorySearch, stateDelegate, viewModel) {
            { confirmAuditory(onOpenAuditorySearch, viewModel, stateDelegate) }
        }
        OptionPickerConfirmButton(
            enabled = canSearch,
            accentColor = accent,
            onClick = onConfirm,
        )
    }

    companion object {
        internal fun confirmAuditory(
            onOpenAuditorySearch: (String) -> Unit,
            viewModel: CampusMapViewModel,
            stateDelegate: State<CampusMapUiState>,
        ) {
            // Reads the selection from the state at click time, not from the value captured at
            // composition.
            onOpenAuditorySearch(stateDelegate.value.selectedSheetAuditory!!)
            viewModel.dismissRoomSheet()
        }
    }
}
