package xxx.ximerix.plapser2.campus.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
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

    /**
     * Variant 0 keeps the first MutableState in `captured`; invoke casts both states to
     * MutableState<Boolean>, so anything else fails there.
     */
    constructor(model: CampusMapViewModel, state: MutableState<*>, state1: MutableState<*>) : super() {
        this.variant = 0
        this.viewModel = model
        this.captured = state
        this.state = state1
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Any variant other than 0 falls through to the candidate action branch.
        return when (this.variant) {
            0 -> CampusMapScreenKt.campusMapStatesAction(
                viewModel,
                captured as MutableState<Boolean>,
                state as MutableState<Boolean>
            )
            else -> CampusMapScreenAuditoryContent.candidateAction(
                captured as Function1<String, Unit>,
                viewModel,
                state
            )
        }
    }
}
