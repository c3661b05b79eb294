package xxx.ximerix.plapser2.notify

/** An alarm time together with the notification kinds planned for it. */
data class PlannedAlarm(
    val atMillis: Long,
    val kinds: Set<NotificationKind>,
)
