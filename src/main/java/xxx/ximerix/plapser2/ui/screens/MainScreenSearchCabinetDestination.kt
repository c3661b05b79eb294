/*
 * Supplies the search and cabinet destinations. Search hands its whole content to SearchContainer
 * with the application, while cabinet builds a CabinetViewModel from the application's
 * vgltuLcRepository and renders CabinetScreen with it.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry

import xxx.ximerix.plapser2.PlapserApplication
import xxx.ximerix.plapser2.ui.screens.cabinet.CabinetScreen
import xxx.ximerix.plapser2.ui.viewmodel.CabinetViewModel

/** Content of the search navigation destination. */
class MainScreenSearchDestination(
    private val app: PlapserApplication,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        SearchContainer(app);
    }
}

/** Content of the cabinet navigation destination. */
class MainScreenCabinetDestination(
    private val app: PlapserApplication,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // The factory runs only when no CabinetViewModel is stored yet for the current owner, and
        // recompositions reuse the existing instance.
        val vm = viewModel<CabinetViewModel>(
            factory = CabinetViewModel.Factory(app.vgltuLcRepository),
        );
        CabinetScreen(vm);
    }
}
