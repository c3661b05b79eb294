package xxx.ximerix.plapser2.ui.screens

import xxx.ximerix.plapser2.ui.viewmodel.SearchViewModel

// Registers a tap on warm-up lane B; the returned signal is ignored.
internal class WarmupLaneBTap(private val receiver: SearchViewModel) : () -> Unit {
    /**
     * Has no effect beyond calling tapLaneB on the view model.
     */
    override fun invoke() {
        receiver.tapLaneB()
    }
}
