/*
 * A zero-argument callback whose classId picks one fixed action on a shared state. Most ids store
 * true or false, ids 1 to 3 and 22 hand the state to dateFilterSectionLambda4 or
 * shareScheduleHostLambda7 with a flag, and id 4 stores null. Every branch returns Unit except id
 * 8, which leaves the state unchanged and returns a computed Float instead.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.runtime.MutableState

class MainScreenLambda11(
    private val state: MutableState<Any?>,
    private val classId: Int
) : Function0<Any> {
    override fun invoke(): Any {
        when (this.classId) {
            0 -> {
                state.value = false
                return Unit


            }

            1 -> {
                // Only id 1 passes true here; ids 2 and 3 make the same call with false, so those
                // two behave identically.
                dateFilterSectionLambda4(state, true)
                return Unit


            }

            2 -> {
                dateFilterSectionLambda4(state, false)
                return Unit


            }

            3 -> {
                dateFilterSectionLambda4(state, false)
                return Unit


            }

            4 -> {
                // The state is typed Any?, so storing null compiles, but id 8 run on the same
                // state afterwards would throw, because its cast does not accept null.
                state.value = null
                return Unit


            }

            5 -> {
                state.value = false
                return Unit


            }

            6 -> {
                state.value = false
                return Unit


            }

            7 -> {
                state.value = false
                return Unit


            }

            8 -> {
                // Requires the state to hold a Number, otherwise the cast throws; the value is
                // truncated to Int, incremented and divided by 4 in Float, so 2 gives 0.75 and 3
                // gives 1.0.
                return ((state.value as Number).toInt() + 1.0f) / 4.0f


            }

            9 -> {
                state.value = false
                return Unit


            }

            10 -> {
                state.value = false
                return Unit


            }

            11 -> {
                state.value = true
                return Unit


            }

            12 -> {
                state.value = false
                return Unit


            }

            13 -> {
                state.value = true
                return Unit


            }

            14 -> {
                state.value = false
                return Unit


            }

            15 -> {
                state.value = true
                return Unit


            }

            16 -> {
                state.value = true
                return Unit


            }

            17 -> {
                state.value = false
                return Unit


            }

            18 -> {
                state.value = false
                return Unit


            }

            19 -> {
                state.value = true
                return Unit


            }

            20 -> {
                state.value = false
                return Unit


            }

            21 -> {
                state.value = false
                return Unit


            }

            22 -> {
                shareScheduleHostLambda7(state, false)
                return Unit


            }

            23 -> {
                state.value = false
                return Unit


            }

            24 -> {
                state.value = true
                return Unit


            }

            25 -> {
                state.value = false
                return Unit


            }

            26 -> {
                state.value = true
                return Unit


            }

            27 -> {
                state.value = true
                return Unit


            }

            else -> {
                // Reached by any id above 27 or below 0, and all of them store false.
                state.value = false
                return Unit


            }

        }


    }


}
