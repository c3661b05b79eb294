/*
 * Wraps a CampusMapViewModel as a callable with no arguments that runs its backToBuildingPicker
 * method, so the view model's action can be passed wherever a function is expected.
 */
package xxx.ximerix.plapser2.campus.ui

import kotlin.jvm.internal.FunctionReferenceImpl
import xxx.ximerix.plapser2.campus.CampusMapViewModel

internal class BackToBuildingPickerFunction : FunctionReferenceImpl, () -> Any? {
    constructor(receiver: Any?) : super(
        0,
        receiver,
        CampusMapViewModel::class.java,
        "backToBuildingPicker",
        "backToBuildingPicker()V",
        0
    ) {
    }

    /**
     * The receiver is cast on each call, so a receiver that is not a CampusMapViewModel fails here
     * rather than when the object is built.
     */
    override fun invoke() {
        (this.receiver as CampusMapViewModel).backToBuildingPicker()
    }
}
