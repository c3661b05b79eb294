package xxx.ximerix.plapser2.notify

/** Title, main line and optional second line of a notification. */
data class NotificationCopy(
    val title: String,
    val line1: String,
    val line2: String?,
)
