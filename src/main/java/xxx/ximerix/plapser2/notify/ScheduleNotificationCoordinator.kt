package xxx.ximerix.plapser2.notify

import xxx.ximerix.plapser2.data.model.DaySchedule
import xxx.ximerix.plapser2.data.model.UserPreferences

object ScheduleNotificationCoordinator {

    /**
     * Schedule is keyed by the api date (yyyy-MM-dd), each key holding its day.
     */
    data class ProfileScheduleSnapshot(
        val preferences: UserPreferences,
        val schedule: Map<String, DaySchedule>,
    )
}
