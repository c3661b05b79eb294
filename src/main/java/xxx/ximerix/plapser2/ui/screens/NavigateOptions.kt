/*
 * Configures a NavOptionsBuilder for one navigation call, with the variant picked by an integer
 * id. Every branch pops to the graph's start destination with saveState and sets launchSingleTop.
 * Id 5 and any id outside 0–7 leave restoreState unset, while the others turn it on.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

// Pops back to the graph's start destination before navigating
internal class NavigateOptions(
    private val navController: NavHostController,
    private val classId: Int
) : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        // NavigateAction passes ids 0–4, 6 and 7, so every call it makes enables restoreState.
        when (classId) {
            0 -> {
                // The start id is read from the controller's graph when the options are built, so
                // the graph must already be set; reading graph before then throws.
                val startId: Int = navController.graph.startDestinationId
                // saveState keeps the state of each popped destination so that a later navigation
                // with restoreState can bring it back; for example, leaving settings for search
                // saves the settings stack, and going back to settings restores it.
                builder.popUpTo(startId) { saveState = true }
                // launchSingleTop stops a second copy of the destination from being pushed when it
                // is already on top, such as when the current tab is tapped again.
                builder.launchSingleTop = true
                builder.restoreState = true
            }
            1 -> {
                val startId: Int = navController.graph.startDestinationId
                builder.popUpTo(startId) { saveState = true }
                builder.launchSingleTop = true
                builder.restoreState = true
            }
            2 -> {
                val startId: Int = navController.graph.startDestinationId
                builder.popUpTo(startId) { saveState = true }
                builder.launchSingleTop = true
                builder.restoreState = true
            }
            3 -> {
                val startId: Int = navController.graph.startDestinationId
                builder.popUpTo(startId) { saveState = true }
                builder.launchSingleTop = true
                builder.restoreState = true
            }
            4 -> {
                val startId: Int = navController.graph.startDestinationId
                builder.popUpTo(startId) { saveState = true }
                builder.launchSingleTop = true
                builder.restoreState = true
            }
            // Without restoreState, this id opens the destination fresh even when saved state
            // exists for it.
            5 -> {
                val startId: Int = navController.graph.startDestinationId
                builder.popUpTo(startId) { saveState = true }
                builder.launchSingleTop = true
            }
            6 -> {
                val startId: Int = navController.graph.startDestinationId
                builder.popUpTo(startId) { saveState = true }
                builder.launchSingleTop = true
                builder.restoreState = true
            }
            7 -> {
                val startId: Int = navController.graph.startDestinationId
                builder.popUpTo(startId) { saveState = true }
                builder.launchSingleTop = true
                builder.restoreState = true
            }
            else -> {
                // Any id other than 0–7 lands here and behaves the same as id 5.
                val startId: Int = navController.graph.startDestinationId
                builder.popUpTo(startId) { saveState = true }
                builder.launchSingleTop = true
            }
        }
    }
}
