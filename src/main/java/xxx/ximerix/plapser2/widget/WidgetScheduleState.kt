package xxx.ximerix.plapser2.widget

import xxx.ximerix.plapser2.data.model.DaySchedule

/**
 * What a widget shows: no profile to follow, a failed load, or the loaded week of [schedule].
 */
sealed class WidgetScheduleState {
    /**
     * Carries no data, so one instance stands for every unconfigured widget.
     */
    object NotConfigured : WidgetScheduleState()

    data class Error(val message: String) : WidgetScheduleState()

    data class Ready(
        val profileName: String,
        val schedule: Map<String, DaySchedule>,
        val isOffline: Boolean
    ) : WidgetScheduleState()
}
