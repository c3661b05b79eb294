/*
 * Wraps one WidgetConfigureViewModel update as a no-argument callback, with the id from the
 * constructor picking it: 0 and 1 set the search mode to STUDENT or TEACHER, 2 clears the subgroup
 * with an empty string, and 3 selects subgroup 1.
 */
package xxx.ximerix.plapser2.ui.screens.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import xxx.ximerix.plapser2.data.model.ScheduleSearchMode;
import xxx.ximerix.plapser2.ui.viewmodel.WidgetConfigureViewModel;

public final class WidgetConfigureScreenLambda0 implements Function0<Unit> {
    public final int $r8$classId;
    /**
     * Target of every branch; each invoke updates this same view model.
     */
    public final WidgetConfigureViewModel f$0;

    public WidgetConfigureScreenLambda0(WidgetConfigureViewModel widgetConfigureViewModel, int classId) {
        this.$r8$classId = classId;
        this.f$0 = widgetConfigureViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        switch (this.$r8$classId) {
            case 0:
                ScheduleSearchMode scheduleSearchMode = ScheduleSearchMode.STUDENT;
                this.f$0.updateMode(scheduleSearchMode);
                return Unit.INSTANCE;
            case 1:
                ScheduleSearchMode scheduleSearchMode2 = ScheduleSearchMode.TEACHER;
                this.f$0.updateMode(scheduleSearchMode2);
                return Unit.INSTANCE;
            case 2:
                this.f$0.updateSubgroup("");
                return Unit.INSTANCE;
            case 3:
                this.f$0.updateSubgroup("1");
                return Unit.INSTANCE;
            // Any id other than 0 to 3, including negative ones, lands here and selects subgroup
            // 2.
            default:
                this.f$0.updateSubgroup("2");
                return Unit.INSTANCE;
        }
    }
}
