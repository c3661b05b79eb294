package xxx.ximerix.plapser2.notify

/** Title, text and optional sub-text of a notification. */
data class NotificationCopy(
    val title: String,
    val text: String,
    val subText: String?,
)
