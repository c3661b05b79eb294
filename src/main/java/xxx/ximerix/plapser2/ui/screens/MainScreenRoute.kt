/*
 * Renders a top bar or a text label, chosen by an integer id, using the nullable route string as
 * the text, as a title key or as a value placed in a message. Id 0 builds the top app bar and
 * fills its title by calling this class again with id 6, so all route-to-title mapping sits in one
 * branch.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal class MainScreenRoute(
    private val currentRoute: String?,
    private val classId: Int
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        // Only ids 0, 3, 4 and 6 accept a null route; every other branch, including the else
        // branch for negatives and ids above 14, uses currentRoute!! and throws
        // NullPointerException when it is null.
        when (classId) {
            // The map screen is shown without a top bar
            0 -> if (currentRoute != "map") {
                // Id 6 does not recurse, so this nesting is exactly one level deep, and a null or
                // unknown route still gets the fallback title.
                TopAppBar(title = { MainScreenRoute(currentRoute, 6)() })
            }
            1 -> Text(currentRoute!!)
            2 -> Text(currentRoute!!)
            // A non-empty route is appended to the first message, so a route of "X" ends that
            // message with X; a null or empty route selects the second message.
            3 -> GroupTeachersEmptyCard(
                if (!currentRoute.isNullOrEmpty())
                    "\u041d\u0435\u0442 \u0434\u0430\u043d\u043d\u044b\u0445 \u0437\u0430 \u0443\u0447\u0435\u0431\u043d\u044b\u0439 \u0433\u043e\u0434 $currentRoute"
                else
                    "\u041d\u0435\u0442 \u0434\u0430\u043d\u043d\u044b\u0445 \u043f\u043e \u043f\u0440\u0435\u043f\u043e\u0434\u0430\u0432\u0430\u0442\u0435\u043b\u044f\u043c \u0438 \u043f\u0440\u0435\u0434\u043c\u0435\u0442\u0430\u043c"
            )
            // The string template renders a null route as the text null.
            4 -> Text(
                "\u0423\u0447\u0435\u0431\u043d\u044b\u0439 \u0433\u043e\u0434 $currentRoute",
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
            5 -> Text(currentRoute!!)
            6 -> {
                // The four route names must match exactly; anything else, null included, yields
                // the fallback "Plapser".
                val title = when (currentRoute) {
                    "search" -> "\u041f\u043e\u0438\u0441\u043a"
                    "home" -> "\u0413\u043b\u0430\u0432\u043d\u0430\u044f"
                    "cabinet" -> "\u041a\u0430\u0431\u0438\u043d\u0435\u0442"
                    "settings" -> "\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438"
                    else -> "Plapser"
                }
                Text(title)
            }
            7 -> Text(currentRoute!!)
            8 -> Text(currentRoute!!)
            9 -> Text(currentRoute!!)
            10 -> Text(currentRoute!!)
            11 -> Text(currentRoute!!)
            12 -> Text(currentRoute!!)
            13 -> Text(currentRoute!!)
            14 -> Text(currentRoute!!)
            else -> Text(currentRoute!!)
        }
    }
}
