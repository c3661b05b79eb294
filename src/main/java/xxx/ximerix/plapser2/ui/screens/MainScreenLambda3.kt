/*
 * Captures the home view model and three navigation callbacks and renders HomeScreen with them
 * when invoked during composition.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.runtime.Composable
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode
import xxx.ximerix.plapser2.ui.viewmodel.HomeViewModel

class MainScreenLambda3(private val viewModel: HomeViewModel, private val onNavigateToSearch: Function0<Unit>, private val onNavigateToSearchWithText: (String, ScheduleSearchMode) -> Unit, private val onNavigateToSettings: Function0<Unit>, private val flags: Int, private val classId: Int) {
    @Composable
    operator fun invoke() {
        // Both branches make the same HomeScreen call, so every classId, not only 0, renders an
        // identical screen.
        when (this.classId) {
            0 -> {
                HomeScreen(viewModel, onNavigateToSearch, onNavigateToSearchWithText, onNavigateToSettings)
            }

            else -> {
                HomeScreen(viewModel, onNavigateToSearch, onNavigateToSearchWithText, onNavigateToSettings)
            }
        }
    }
}
