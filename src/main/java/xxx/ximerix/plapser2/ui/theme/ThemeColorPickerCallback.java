/*
 * Adapts a one-argument callback into a no-argument Kotlin function. Each instance stores the
 * callback and an integer selector, and every invoke call passes the callback a fixed argument
 * chosen by that selector, then returns Unit, so callers fix the argument when constructing rather
 * than when invoking.
 */
package xxx.ximerix.plapser2.ui.theme;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import xxx.ximerix.plapser2.data.model.UserRole;

public final class ThemeColorPickerCallback implements Function0 {
    /**
     * Read only in invoke, where 0 to 9 have their own cases.
     */
    public final int classId;
    public final Function1 callback;

    /**
     * Takes the callback first and the selector second, the reverse of the field order.
     */
    public ThemeColorPickerCallback(Function1 callback, int classId) {
        this.classId = classId;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int id = this.classId;
        Function1 target = this.callback;
        // Ids 3 to 5 and 7 to 9 pass the same three strings in the same order, so ids 4 and 8 both
        // send "1".
        switch (id) {
            case 0:
                target.invoke(null);
                return Unit.INSTANCE;
            case 1:
                target.invoke(Boolean.FALSE);
                return Unit.INSTANCE;
            case 2:
                target.invoke(Boolean.TRUE);
                return Unit.INSTANCE;
            case 3:
                target.invoke("");
                return Unit.INSTANCE;
            case 4:
                target.invoke("1");
                return Unit.INSTANCE;
            case 5:
                target.invoke("2");
                return Unit.INSTANCE;
            case 6:
                target.invoke(UserRole.TEACHER);
                return Unit.INSTANCE;
            case 7:
                target.invoke("");
                return Unit.INSTANCE;
            case 8:
                target.invoke("1");
                return Unit.INSTANCE;
            case 9:
                target.invoke("2");
                return Unit.INSTANCE;
            default:
                // Reached for any id outside 0 to 9, such as 10 or -1.
                target.invoke(UserRole.STUDENT);
                return Unit.INSTANCE;
        }
    }
}
