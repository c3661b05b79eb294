package xxx.ximerix.plapser2.ui.theme;

import androidx.compose.runtime.AnchoredGroupPath;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.time.DurationKt;

/**
 * Wraps a ProvideUiScale call so it can be restarted as a composable lambda with the same scale
 * and content.
 */
public final class UiScaleComposable implements Function2 {
    public final float scale;
    public final ComposableLambdaImpl content;
    public final int changed;

    public UiScaleComposable(float scale, ComposableLambdaImpl content, int changed) {
        this.scale = scale;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Setting bit 1 forces the restarted call to run instead of being skipped.
        int updateChangedFlags = AnchoredGroupPath.updateChangedFlags(this.changed | 1);
        DurationKt.ProvideUiScale(this.scale, this.content, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
