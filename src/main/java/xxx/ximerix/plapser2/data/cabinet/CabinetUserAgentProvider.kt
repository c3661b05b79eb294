/*
 * Holds the cabinet user-agent mode in a field that callers read without suspending. It starts at
 * AUTO, so reads before the first preference emission see AUTO, and a background collector updates
 * it afterwards.
 */
package xxx.ximerix.plapser2.data.cabinet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import xxx.ximerix.plapser2.data.model.CabinetUserAgentMode
import xxx.ximerix.plapser2.data.repository.UserPreferencesRepository

class CabinetUserAgentProvider(
    userPreferencesRepository: UserPreferencesRepository,
    scope: CoroutineScope,
) {
    /**
     * Volatile so that writes from the IO collector become visible to reads on other threads; only
     * this class assigns it.
     */
    @Volatile
    var mode: CabinetUserAgentMode = CabinetUserAgentMode.AUTO
        private set

    init {
        // Keeps the current mode in sync with the stored preference
        scope.launch(Dispatchers.IO) {
            // distinctUntilChanged drops emissions in which other preferences changed but the mode
            // did not.
            userPreferencesRepository.userPreferencesFlow
                .map { prefs -> CabinetUserAgentMode.fromRaw(prefs.cabinetUserAgentMode) }
                .distinctUntilChanged()
                .collect { selectedMode ->
                    mode = selectedMode
                }
        }
    }
}
