package xxx.ximerix.plapser2.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import xxx.ximerix.plapser2.ui.viewmodel.HomeViewModel

/**
 * Captured arguments for re-invoking HomeScreen.
 */
class MainScreenLambda3(private val model: HomeViewModel, private val onFirst: Function0<Unit>, private val content: Function2<Composer, Int, Unit>, private val onSecond: Function0<Unit>, private val flags: Int, private val classId: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Both branches make the identical HomeScreen call, so classId does not change the result.
        when (this.classId) {
            0 -> {
                HomeScreen(model, onFirst, content, onSecond, p1, updateChangedFlags(flags or 1))
            }

            else -> {
                HomeScreen(model, onFirst, content, onSecond, p1, updateChangedFlags(flags or 1))
            }
        }
    }
}
