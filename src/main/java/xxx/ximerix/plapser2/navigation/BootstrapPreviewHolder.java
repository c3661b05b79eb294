/*
 * Holds a single on/off flag as a coroutine state flow: present sets it true, dismiss sets it
 * false, and collectors read it through active, a read-only view of the same state.
 */
package xxx.ximerix.plapser2.navigation;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class BootstrapPreviewHolder {
    public final MutableStateFlow<Boolean> _active;
    public final StateFlow<Boolean> active;

    public BootstrapPreviewHolder() {
        // Starts false, so active reads false until present is first called.
        MutableStateFlow<Boolean> activeState = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        this._active = activeState;
        this.active = FlowKt.asStateFlow(activeState);
    }

    public void present() {
        this._active.setValue(Boolean.TRUE);
    }

    /** Closes what present opened (the glyph game's close button). */
    public void dismiss() {
        this._active.setValue(Boolean.FALSE);
    }
}
