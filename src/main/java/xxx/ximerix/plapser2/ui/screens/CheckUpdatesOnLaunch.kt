/*
 * Runs the update view model's launch-time check as a suspend function that takes a coroutine
 * scope.
 */
package xxx.ximerix.plapser2.ui.screens

import kotlinx.coroutines.CoroutineScope
import xxx.ximerix.plapser2.ui.viewmodel.AppUpdateViewModel

internal class CheckUpdatesOnLaunch(
    private val appUpdateViewModel: AppUpdateViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        appUpdateViewModel.checkOnLaunch()
    }
}
