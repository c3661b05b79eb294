package xxx.ximerix.plapser2.notify

import xxx.ximerix.plapser2.data.model.UserPreferences

object ScheduleNotificationCoordinator {

    /**
     * Schedule is keyed by an Int, each key holding its list of classes.
     */
    private data class ProfileScheduleSnapshot(
        val preferences: UserPreferences,
        val schedule: Map<Int, List<ApiClassData>>,
    )
}
