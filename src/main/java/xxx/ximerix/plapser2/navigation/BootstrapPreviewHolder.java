package xxx.ximerix.plapser2.navigation;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.ReadonlyStateFlow;
import kotlinx.coroutines.flow.StateFlowImpl;

/**
 * Holds one Boolean flag as a state flow, starting false; writers use _active and readers observe
 * active.
 */
public final class BootstrapPreviewHolder {
    public final StateFlowImpl _active;
    public final ReadonlyStateFlow active;

    public BootstrapPreviewHolder() {
        StateFlowImpl activeState = FlowKt.MutableStateFlow(Boolean.FALSE);
        this._active = activeState;
        // The read-only view wraps the same flow, so updates made through _active are seen by
        // active collectors.
        this.active = new ReadonlyStateFlow(activeState);
    }
}
