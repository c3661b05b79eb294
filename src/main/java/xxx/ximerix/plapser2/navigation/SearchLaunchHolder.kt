package xxx.ximerix.plapser2.navigation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import xxx.ximerix.plapser2.data.model.ScheduleSearchMode
import xxx.ximerix.plapser2.util.AppLogger

/** Holds the latest pending search launch request. */
class SearchLaunchHolder {

    /**
     * Null means no launch is pending.
     */
    private val _pending = MutableStateFlow<SearchLaunchRequest?>(null)
    val pending: StateFlow<SearchLaunchRequest?> = _pending.asStateFlow()

    fun setPending(query: String, mode: ScheduleSearchMode) {
        AppLogger.d(TAG, "setPending: query='$query' mode=$mode")
        // Overwrites any earlier pending request, so only the latest query and mode survive;
        // collectors of pending see the new value immediately.
        _pending.value = SearchLaunchRequest(query, mode)
    }

    /** Clears the request once the search screen has run it. */
    fun consume() {
        _pending.value = null
    }

    private companion object {
        const val TAG = "SearchLaunchHolder"
    }
}
