package xxx.ximerix.plapser2.notify;

import xxx.ximerix.plapser2.data.model.ReminderTimeMode;

public abstract class ScheduleNotificationPlanner$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // The array is sized by the enum's current constant count, so every ordinal has a slot.
        int[] mapping = new int[ReminderTimeMode.values().length];
        // Each slot gets a switch case number; slots left at 0 fall to the default branch,
        // including a constant that is missing at run time.
        try {
            mapping[ReminderTimeMode.AT_FIXED_TIME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[ReminderTimeMode.BEFORE_FIRST_LESSON.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
