/*
 * Shows the campus map destination. Each composition gets a CampusMapViewModel, built by a factory
 * from the application context and schedule repository. It then reads the current user preferences
 * and passes both to CampusMapScreen, along with a room-selection callback.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import xxx.ximerix.plapser2.PlapserApplication
import xxx.ximerix.plapser2.WorkTagDaoLambda
import xxx.ximerix.plapser2.campus.CampusMapViewModel
import xxx.ximerix.plapser2.campus.ui.CampusMapScreen
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode
import xxx.ximerix.plapser2.data.model.UserPreferences

/** Content of the campus map navigation destination. */
class MainScreenCampusMapDestination(
    private val app: PlapserApplication,
    private val navController: NavHostController,
    private val userPrefsDelegate: MutableState<UserPreferences>,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // viewModel returns the instance already stored for the current ViewModelStoreOwner, so
        // the factory runs only when none exists yet and recompositions reuse it.
        val vm = viewModel<CampusMapViewModel>(
            factory = CampusMapViewModel.Factory(app.applicationContext, app.scheduleRepository),
        );
        // Reading value of the MutableState inside the composable subscribes to it, so changing
        // the debug overlay or picker background preference recomposes this screen.
        val up = userPrefsDelegate.value;
        CampusMapScreen(
            // Opens the schedule search for the room picked on the map.
            WorkTagDaoLambda(app, 17, navController) as (String) -> Unit,
            vm,
            up.campusMapDebugOverlay,
            up.campusMapPickerBackground);
    }
}
