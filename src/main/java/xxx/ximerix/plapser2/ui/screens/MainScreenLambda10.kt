/*
 * Forwards each argument to the wrapped callback, then sets a boolean state: classIds 0 and 1
 * expect a String and store whether it is non-empty; any other classId expects an Int and stores
 * false.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.runtime.MutableState

class MainScreenLambda10(
    private val function: Function1<Any, Unit>,
    private val state: MutableState<Boolean>,
    private val classId: Int
) : Function1<Any, Unit> {
    operator override fun invoke(p1: Any) {
        when (this.classId) {
            0, 1 -> {
                val invoke = p1 as String
                function.invoke(invoke)
                state.value = invoke.length > 0
            }
            else -> {
                val invoke = p1 as Int
                function.invoke(invoke)
                state.value = false
            }
        }
    }
}
