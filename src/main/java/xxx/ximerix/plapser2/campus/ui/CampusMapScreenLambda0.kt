package xxx.ximerix.plapser2.campus.ui

import androidx.compose.runtime.State
import xxx.ximerix.plapser2.campus.CampusMapUiState
import xxx.ximerix.plapser2.campus.CampusMapViewModel

// Shared function object; `variant` picks which captured body runs.
class CampusMapScreenLambda0 : () -> Any? {
    val variant: Int
    val captured: Any?
    val viewModel: CampusMapViewModel
    val state: State<*>

    /**
     * Variant 1 keeps the callback in `captured` and accepts any `State`, since the candidate
     * action reads it without casting it to a mutable Boolean state.
     */
    constructor(function: Function1<String, Unit>, model: CampusMapViewModel, state: State<*>) : super() {
        this.variant = 1
        this.captured = function
        this.viewModel = model
        this.state = state
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Variant 1, the room sheet's confirm action, is the only one left.
        return when (this.variant) {
            else -> CampusMapSheetContent.confirmAuditory(
                captured as Function1<String, Unit>,
                viewModel,
                state as State<CampusMapUiState>
            )
        }
    }
}
