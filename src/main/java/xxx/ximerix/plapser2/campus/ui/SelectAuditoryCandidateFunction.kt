/*
 * Binds a CampusMapViewModel as a one-argument callable that forwards each string it receives to
 * selectAuditoryCandidate.
 */
package xxx.ximerix.plapser2.campus.ui

import kotlin.jvm.internal.FunctionReferenceImpl
import xxx.ximerix.plapser2.campus.CampusMapViewModel

internal class SelectAuditoryCandidateFunction : FunctionReferenceImpl, (String) -> Any? {
    constructor(receiver: Any?) : super(
        1,
        receiver,
        CampusMapViewModel::class.java,
        "selectAuditoryCandidate",
        "selectAuditoryCandidate(Ljava/lang/String;)V",
        0
    ) {
    }

    /**
     * The receiver is cast on each call, and the string is passed to the view model unchanged.
     */
    override fun invoke(t: String) {
        (this.receiver as CampusMapViewModel).selectAuditoryCandidate(t)
    }
}
