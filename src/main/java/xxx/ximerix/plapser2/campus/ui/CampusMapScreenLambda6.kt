/*
 * Turns a captured index into an action with no arguments. The action either passes the index to a
 * callback through indexAction or writes it into a MutableIntState, and the constructor used
 * decides which.
 */
package xxx.ximerix.plapser2.campus.ui

import androidx.compose.runtime.MutableIntState

// Shared function object; `variant` picks which captured body runs.
class CampusMapScreenLambda6 : () -> Any? {
    val variant: Int
    val index: Int
    val target: Any?

    constructor(target: Function1<Int, Unit>, index: Int) : super() {
        this.variant = 0
        this.target = target
        this.index = index
    }

    /**
     * This constructor differs from the other only by parameter order: putting the index first
     * selects the state-writing variant.
     */
    constructor(index: Int, target: MutableIntState) : super() {
        this.variant = 1
        this.index = index
        this.target = target
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (this.variant) {
            0 -> indexAction(
                this.target as Function1<Int, Unit>,
                this.index
            )
            else -> {
                (this.target as MutableIntState).intValue = this.index
                Unit
            }
        }
    }
}
