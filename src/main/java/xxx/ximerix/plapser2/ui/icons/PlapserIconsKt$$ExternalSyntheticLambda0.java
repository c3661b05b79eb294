/*
 * Packages one of three composable calls with its arguments as a two-argument function taking a
 * Composer and an Integer, so the composition can call it again later; PlapserLogo stores one as
 * its restart block. The constructor used sets $r8$classId, and invoke switches on it to call
 * PlapserLogo, DurationKt.ShareSelectionBottomBar or Jsoup.AccentColorPicker with the stored
 * fields.
 */
package xxx.ximerix.plapser2.ui.icons;

import androidx.compose.runtime.AnchoredGroupPath;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.time.DurationKt;

import org.jsoup.Jsoup;

public final class PlapserIconsKt$$ExternalSyntheticLambda0 implements Function2 {
    public final int $r8$classId;
    /**
     * Meaning depends on the kind: the changed flags for kind 0, the first value argument for
     * kinds 1 and 2.
     */
    public final int intArg0;
    public final Object objectArg0;
    public final Object objectArg1;
    /**
     * Defaults mask for kind 0; the changed flags for kinds 1 and 2.
     */
    public final int intArg1;

    public PlapserIconsKt$$ExternalSyntheticLambda0(int value, Function0 first, Function0 second, int changed) {
        this.$r8$classId = 1;
        this.intArg0 = value;
        this.objectArg0 = first;
        this.objectArg1 = second;
        this.intArg1 = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        switch (this.$r8$classId) {
            case 0:
                ((Integer) obj2).getClass();
                // Sets bit 0 of the stored flags before passing them through updateChangedFlags;
                // the Integer argument is only cast and otherwise not used.
                int updateChangedFlags = AnchoredGroupPath.updateChangedFlags(this.intArg0 | 1);
                PlapserIconsKt.PlapserLogo((Modifier) this.objectArg0, (String) this.objectArg1, composer, updateChangedFlags, this.intArg1);
                return Unit.INSTANCE;
            case 1:
                ((Integer) obj2).intValue();
                int updateChangedFlags2 = AnchoredGroupPath.updateChangedFlags(this.intArg1 | 1);
                DurationKt.ShareSelectionBottomBar(this.intArg0, (Function0) this.objectArg0, (Function0) this.objectArg1, composer, updateChangedFlags2);
                return Unit.INSTANCE;
            default:
                ((Integer) obj2).getClass();
                int updateChangedFlags3 = AnchoredGroupPath.updateChangedFlags(this.intArg1 | 1);
                Jsoup.AccentColorPicker(this.intArg0, updateChangedFlags3, composer, (Modifier) this.objectArg0, (Function1) this.objectArg1);
                return Unit.INSTANCE;
        }
    }

    /**
     * Puts the function in objectArg1 and the modifier in objectArg0, matching the casts in the
     * default branch of invoke.
     */
    public PlapserIconsKt$$ExternalSyntheticLambda0(int value, Function1 function, Modifier modifier, int changed) {
        this.$r8$classId = 2;
        this.intArg0 = value;
        this.objectArg1 = function;
        this.objectArg0 = modifier;
        this.intArg1 = changed;
    }

    public PlapserIconsKt$$ExternalSyntheticLambda0(Modifier modifier, String contentDescription, int changed, int defaults) {
        this.$r8$classId = 0;
        this.objectArg0 = modifier;
        this.objectArg1 = contentDescription;
        this.intArg0 = changed;
        this.intArg1 = defaults;
    }
}
