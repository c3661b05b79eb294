package xxx.ximerix.plapser2.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import xxx.ximerix.plapser2.PlapserApplication

/**
 * Shared function object for two composables picked by classId; each call re-enters the composable
 * with flags or 1, so the re-invocation is forced to update rather than skip.
 */
class MainScreenLambda0(private val application: PlapserApplication, private val flags: Int, private val classId: Int) : Function2<Composer?, Int, Unit> {
    override fun invoke(p1: Composer?, p2: Int) {
        // Any classId other than 0 renders SearchContainer.
        when (this.classId) {
            0 -> {
                MainScreen(application, p1, updateChangedFlags(flags or 1))

            }

            else -> {
                SearchContainer(application, p1, updateChangedFlags(flags or 1))

            }

        }

    }


}
