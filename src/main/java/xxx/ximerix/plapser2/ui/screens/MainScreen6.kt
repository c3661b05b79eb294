/*
 * Builds the app's main screen. It collects user preferences as Compose state, puts the derived
 * theme config and the activity's density into composition locals, and draws a Scaffold inside a
 * background. The Scaffold has a top bar, a bottom NavigationBar built from mainRoutes and
 * mainIcons, and a NavHost that starts at "home". One AppUpdateViewModel is shared by three parts:
 * a launch-time update check, the navigation graph builder and the update dialog host. The glyph
 * host and the dialog host sit beside the background in the same provided content, so they see the
 * same locals but not the Scaffold padding.
 */
package xxx.ximerix.plapser2.ui.screens

import android.app.Activity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import xxx.ximerix.plapser2.PlapserApplication
import xxx.ximerix.plapser2.campus.ui.CampusMapScreenLambda1
import xxx.ximerix.plapser2.ui.components.AppUpdateHost
import xxx.ximerix.plapser2.ui.components.GlyphCompositorHost
import xxx.ximerix.plapser2.ui.viewmodel.AppUpdateViewModel
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import xxx.ximerix.plapser2.data.model.UserPreferences
import xxx.ximerix.plapser2.ui.theme.LocalAppThemeConfig
import xxx.ximerix.plapser2.ui.theme.toThemeRuntimeConfig

/**
 * Recomputes the theme config from the preferences on each recomposition that gets new
 * preferences, so everything under content reads the current values.
 */
@Composable
private fun MainScreenProvidedContent(
    userPrefs: UserPreferences,
    activity: Activity,
    content: @Composable () -> Unit
) {
    CompositionLocalProvider(
        LocalAppThemeConfig provides userPrefs.toThemeRuntimeConfig(),
        // Density taken from the activity's display metrics, with the default font scale
        LocalDensity provides Density(activity.resources.displayMetrics.density),
        content = content
    )
}

/**
 * Gets the State rather than its value, so the preferences are read here and the container colour
 * follows each new preference emission.
 */
@Composable
private fun MainScreenScaffold(
    userPrefs: State<UserPreferences>,
    topBar: @Composable () -> Unit,
    bottomBar: @Composable () -> Unit,
    content: @Composable (PaddingValues) -> Unit
) {
    Scaffold(
        topBar = topBar,
        bottomBar = bottomBar,
        // A transparent container lets the gradient background show through
        containerColor = if (userPrefs.value.gradientBackground.enabled) Color.Transparent else MaterialTheme.colorScheme.background,
        content = content
    )
}

/**
 * Puts 12dp between each pair of neighbouring items but none before the first, and adds 16dp after
 * the last.
 */
@Composable
private fun MainScreenContent(
    listState: LazyListState,
    content: LazyListScope.() -> Unit
) {
    LazyColumn(
        state = listState,
        contentPadding = PaddingValues(bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        content = content
    )
}

/**
 * The Scaffold's inner padding is applied to the whole host, so no destination is drawn under the
 * top or bottom bar.
 */
@Composable
private fun MainScreenNavigation(
    navController: NavHostController,
    paddingValues: PaddingValues,
    startDestination: String,
    builder: NavGraphBuilder.() -> Unit
) {
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = Modifier.padding(paddingValues),
        builder = builder
    )
}

@Composable
private fun MainScreenButton(onClick: () -> Unit, content: @Composable RowScope.() -> Unit) {
    TextButton(onClick = onClick, content = content)
}

/** Bottom-bar routes in the order of NavigateAction's ids 0 to 4. */
private val mainRoutes = listOf("home", "search", "map", "cabinet", "settings")
/**
 * Index i here must be the same tab as index i in mainRoutes, since the bar looks up
 * mainIcons[index] while it loops over mainRoutes; a shorter list would throw an index error.
 */
private val mainIcons = listOf(Icons.Filled.Home, Icons.Filled.Search, Icons.Filled.Map, Icons.Filled.AccountCircle, Icons.Filled.Settings)

/**
 * The app's shell after onboarding: the route's title on top, the five tabs below, the gradient
 * background, the update check on launch and its dialog.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun MainScreen(app: PlapserApplication) {
    // The cast throws ClassCastException unless the composition's context is an Activity, so this
    // screen must be hosted directly by one.
    val activity = LocalContext.current as Activity
    // Until the repository flow emits, the screen draws with a default UserPreferences().
    val userPrefs = app.userPreferencesRepository.userPreferencesFlow.collectAsState(UserPreferences())
    // The view model is scoped to the nearest ViewModelStoreOwner, so recompositions and
    // configuration changes reuse one instance; the factory is used only when that instance is
    // first created.
    val updateViewModel = viewModel<AppUpdateViewModel>(factory = AppUpdateViewModel.Factory(app.appUpdateRepository))
    // With the key Unit, the check starts once when MainScreen enters composition and is not
    // restarted on recomposition; it is cancelled if MainScreen leaves.
    LaunchedEffect(Unit) { CheckUpdatesOnLaunch(updateViewModel)(this) }
    val navController = rememberNavController()
    // This is null before the graph has a current entry. After tapping index 2 it becomes "map",
    // and only the "map" item shows as selected.
    val currentRoute = navController.currentBackStackEntryAsState().value?.destination?.route
    MainScreenProvidedContent(userPrefs.value, activity) {
        AppBackground(userPrefs.value.gradientBackground, Modifier.fillMaxSize()) {
            MainScreenScaffold(
                userPrefs,
                topBar = { MainScreenRoute(currentRoute, 0)() },
                bottomBar = {
                    NavigationBar {
                        // Selection is an exact string match, so any route other than these five
                        // leaves no item selected.
                        mainRoutes.forEachIndexed { index, route ->
                            NavigationBarItem(
                                selected = currentRoute == route,
                                onClick = remember(navController) { NavigateAction(navController, index) },
                                icon = { Icon(mainIcons[index], contentDescription = null) },
                                // The map has no title of its own among the route titles.
                                label = { if (route == "map") Text("Карта") else MainScreenRoute(route, 6)() },
                                alwaysShowLabel = userPrefs.value.showNavigationBarLabels,
                            )
                        }
                    }
                },
            ) { padding ->
                // The five top-level destinations: CampusMapScreenLambda1's selector 3.
                MainScreenNavigation(navController, padding, "home") {
                    CampusMapScreenLambda1(app, navController, userPrefs as MutableState<*>, updateViewModel)(this)
                }
            }
        }
        // The hidden glyph game, while its steps have opened it.
        GlyphCompositorHost(app.bootstrapPreviewHolder.active, app.bootstrapPreviewHolder::dismiss)
        // Collected as state, so this host recomposes whenever the view model emits a new dialog
        // state.
        val dialogState by updateViewModel.dialogState.collectAsState()
        AppUpdateHost(dialogState, updateViewModel::startUpdate, updateViewModel::dismissVersion, updateViewModel::dismiss)
    }
}
