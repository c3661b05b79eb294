package xxx.ximerix.plapser2.notify;

import java.util.Comparator;

import org.jsoup.Jsoup;

public final class ScheduleNotificationPlanner$mergeAlarms$$inlined$sortedBy$1 implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        // Orders alarms by atMillis ascending; equal times compare as equal.
        return Jsoup.compareValues(Long.valueOf(((PlannedAlarm) obj).atMillis), Long.valueOf(((PlannedAlarm) obj2).atMillis));
    }
}
