package xxx.ximerix.plapser2.ui.screens

import androidx.compose.runtime.MutableState

/** Shows or hides the date filter's picker dialog. */
internal fun dateFilterSectionLambda4(state: MutableState<Any?>, visible: Boolean) {
    // The state is untyped, so readers must cast the value back to Boolean.
    state.value = visible
}

/** Shows or hides the share host's dialog. */
internal fun shareScheduleHostLambda7(state: MutableState<Any?>, visible: Boolean) {
    state.value = visible
}
