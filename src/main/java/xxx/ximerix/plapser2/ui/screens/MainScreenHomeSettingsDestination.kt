/*
 * Supplies the home and settings destinations of the main navigation graph. Each invoke gets its
 * screen's ViewModel through a factory fed from repositories held by the application, then renders
 * the screen with navigation or update callbacks. Home navigates by route name to "search" or
 * "settings". Settings forwards manual update checks and interval changes to the
 * AppUpdateViewModel passed in at construction.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController

import xxx.ximerix.plapser2.PlapserApplication
import xxx.ximerix.plapser2.ui.viewmodel.AppUpdateViewModel
import xxx.ximerix.plapser2.ui.viewmodel.HomeViewModel
import xxx.ximerix.plapser2.ui.viewmodel.SettingsViewModel

/** Content of the home navigation destination. */
class MainScreenHomeDestination(
    private val app: PlapserApplication,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        val vm = viewModel<HomeViewModel>(
            factory = HomeViewModel.Factory(app.scheduleRepository, app.userPreferencesRepository),
        );
        HomeScreen(
            viewModel = vm,
            onNavigateToSearch = { navController.navigate("search"); },
            onNavigateToSearchWithText = { query, mode ->
                // The search screen picks up the pending query when it opens.
                app.searchLaunchHolder.setPending(query, mode);
                navController.navigate("search") {
                    // Popping up to the graph's start destination with saveState, together with
                    // launchSingleTop and restoreState, keeps one search entry on the back stack
                    // and restores its saved state instead of stacking a new copy for every query.
                    popUpTo(navController.graph.findStartDestination().id) { saveState = true; };
                    launchSingleTop = true;
                    restoreState = true;
                };
            },
            onNavigateToSettings = { navController.navigate("settings"); },
        );
    }
}

/** Content of the settings navigation destination. */
class MainScreenSettingsDestination(
    private val app: PlapserApplication,
    private val appUpdateViewModel: AppUpdateViewModel,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        val userPreferencesRepository = app.userPreferencesRepository;
        val scheduleRepository = app.scheduleRepository;
        val bootstrapPreviewHolder = app.bootstrapPreviewHolder;
        // The bound reference to bootstrapPreviewHolder::present lets the view model hand previews
        // to the application's holder.
        val vm = viewModel<SettingsViewModel>(
            factory = SettingsViewModel.Factory(
                userPreferencesRepository,
                scheduleRepository,
                bootstrapPreviewHolder::present,
            ),
        );
        SettingsScreen(vm, appUpdateViewModel::checkManually, appUpdateViewModel::updateCheckInterval);
    }
}
