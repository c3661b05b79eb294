/*
 * Turns an integer id into a navigation call. Each id picks a route and an options id that is
 * handed to NavigateOptions, which sets how the back stack changes for that navigation. Ids 0 to 4
 * also log the target before navigating.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.navigation.NavHostController
import xxx.ximerix.plapser2.util.AppLogger

internal class NavigateAction(
    private val navController: NavHostController,
    private val classId: Int
) : () -> Unit {
    override fun invoke() {
        // Action ids and options ids differ; for example, action 1 (search) uses options 4. Id 5
        // opens search without logging, and any other id, negatives included, opens settings.
        when (classId) {
            0 -> {
                AppLogger.d("Navigation", "Navigate to home")
                navController.navigate("home", NavigateOptions(navController, 0))
            }
            1 -> {
                AppLogger.d("Navigation", "Navigate to search")
                navController.navigate("search", NavigateOptions(navController, 4))
            }
            2 -> {
                AppLogger.d("Navigation", "Navigate to map")
                navController.navigate("map", NavigateOptions(navController, 1))
            }
            3 -> {
                AppLogger.d("Navigation", "Navigate to cabinet")
                navController.navigate("cabinet", NavigateOptions(navController, 3))
            }
            4 -> {
                AppLogger.d("Navigation", "Navigate to settings")
                navController.navigate("settings", NavigateOptions(navController, 2))
            }
            5 -> navController.navigate("search", NavigateOptions(navController, 7))
            else -> navController.navigate("settings", NavigateOptions(navController, 6))
        }
    }
}
