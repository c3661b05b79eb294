package xxx.ximerix.plapser2.ui.screens

import android.app.Activity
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
 * Wraps content so the theme config and density come from the current preferences and activity
 * rather than outer providers.
 */
@Composable
private fun MainScreenProvidedContent(
    userPrefs: UserPreferences,
    activity: Activity,
    content: @Composable () -> Unit
) {
    // Both values are rebuilt on each recomposition, so preference changes reach the theme without
    // restarting the activity.
    CompositionLocalProvider(
        LocalAppThemeConfig provides userPrefs.toThemeRuntimeConfig(),
        // Density taken from the activity's display metrics, with the default font scale
        LocalDensity provides Density(activity.resources.displayMetrics.density),
        content = content
    )
}

/**
 * Container colour follows the gradient preference; reading the State here recomposes the scaffold
 * when that flag changes.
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

@Composable
private fun MainScreenContent(
    listState: LazyListState,
    content: LazyListScope.() -> Unit
) {
    // Items are spaced 12dp apart, and 16dp of bottom padding keeps the last item clear of the
    // list edge.
    LazyColumn(
        state = listState,
        contentPadding = PaddingValues(bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        content = content
    )
}

@Composable
private fun MainScreenNavigation(
    navController: NavHostController,
    paddingValues: PaddingValues,
    startDestination: String,
    builder: NavGraphBuilder.() -> Unit
) {
    // The scaffold's padding is applied to the host so destinations sit between the top and bottom
    // bars.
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
