package xxx.ximerix.plapser2.ui.theme;

import androidx.compose.material3.SheetState;
import androidx.compose.runtime.AnchoredGroupPath;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ImageBitmap;

import kotlin.Function;
import kotlin.Unit;
import kotlin.collections.MapsKt__MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jsoup.Jsoup;

import xxx.ximerix.plapser2.campus.ui.CampusPickerBackgroundKt;

/**
 * One Function2 class serves three composables; classId decides how first, second and content are
 * cast, so the constructor arguments must match the id.
 */
public final class ThemeColorPickerComposable implements Function2 {
    public final int classId;
    public final Object first;
    public final Modifier modifier;
    public final Object second;
    public final Function content;
    public final int changed;
    public final int flags;

    public ThemeColorPickerComposable(Object first, Modifier modifier, Object second, Function function, int changed, int flags, int classId) {
        this.classId = classId;
        this.first = first;
        this.modifier = modifier;
        this.second = second;
        this.content = function;
        this.changed = changed;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        int id = this.classId;
        Object secondValue = this.second;
        Object firstValue = this.first;
        Object contentFunction = this.content;
        Modifier modifier = this.modifier;
        Composer composer = (Composer) composerArg;
        switch (id) {
            case 0:
                ((Integer) changedArg).getClass();
                // The flags are ORed with 1 before updateChangedFlags, so the recomposed call is
                // always forced rather than skipped.
                Jsoup.PaletteRolePicker((String) firstValue, (Integer) secondValue, this.changed, (Function1) contentFunction, modifier, composer, AnchoredGroupPath.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 1:
                int intValue = ((Integer) changedArg).intValue();
                int changedValue = this.changed;
                // Unlike the other branches, this one passes the incoming changed value through
                // and returns whatever the callee returns.
                return CampusPickerBackgroundKt.recomposeCampusPickerBackground((ImageBitmap) firstValue, modifier, (Function0) secondValue, (Function0) contentFunction, changedValue, this.flags, composer, intValue);
            default:
                ((Integer) changedArg).getClass();
                // Here changed, not flags, carries the change bits, and flags is passed last, so
                // the field roles differ by id.
                MapsKt__MapsKt.OptionPickerBottomSheet((Function0) firstValue, modifier, (SheetState) secondValue, (ComposableLambdaImpl) contentFunction, composer, AnchoredGroupPath.updateChangedFlags(this.changed | 1), this.flags);
                return Unit.INSTANCE;
        }
    }

    /**
     * This constructor always fixes classId to 0, so its arguments must fit the casts in that
     * branch.
     */
    public ThemeColorPickerComposable(String role, Integer color, int changed, Function1 onChange, Modifier modifier, int flags) {
        this.classId = 0;
        this.first = role;
        this.second = color;
        this.changed = changed;
        this.content = onChange;
        this.modifier = modifier;
        this.flags = flags;
    }
}
