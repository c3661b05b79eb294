package xxx.ximerix.plapser2.ui.screens

import androidx.compose.runtime.Composable
import xxx.ximerix.plapser2.PlapserApplication

/**
 * Shared function object for two composables picked by classId; each call re-enters the composable
 * with the captured application.
 */
class MainScreenLambda0(private val application: PlapserApplication, private val flags: Int, private val classId: Int) {
    @Composable
    operator fun invoke() {
        // Any classId other than 0 renders SearchContainer.
        when (this.classId) {
            0 -> {
                MainScreen(application)

            }

            else -> {
                SearchContainer(application)

            }

        }

    }


}
