/*
 * Reacts to error and session-expired states by showing a snackbar and then moving the view model
 * back to the logged-out state.
 */
package xxx.ximerix.plapser2.ui.screens.cabinet

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import xxx.ximerix.plapser2.ui.viewmodel.CabinetScreenState
import xxx.ximerix.plapser2.ui.viewmodel.CabinetViewModel

@Composable
internal fun CabinetSnackbarEffect(
    uiState: CabinetScreenState,
    snackbarHostState: SnackbarHostState,
    viewModel: CabinetViewModel,
) {
    // The effect is keyed on uiState, so a new state cancels it and starts it again. showSnackbar
    // suspends until the snackbar is dismissed, so the state change waits for that.
    LaunchedEffect(uiState) {
        when (uiState) {
            is CabinetScreenState.Error -> {
                snackbarHostState.showSnackbar(uiState.message)
                // Leave the error state once its message has been shown
                if (viewModel._uiState.value is CabinetScreenState.Error) {
                    viewModel._uiState.value = CabinetScreenState.LoggedOut
                }
            }
            is CabinetScreenState.SessionExpired -> {
                snackbarHostState.showSnackbar("Сессия истекла. Войдите снова.")
                // Unlike the error branch, this one resets to logged out without checking the
                // current state.
                viewModel._uiState.value = CabinetScreenState.LoggedOut
            }
            else -> Unit
        }
    }
}
