package xxx.ximerix.plapser2.notify

/** The four schedule notifications; the names travel in the alarm intent's "kinds" extra. */
enum class NotificationKind {
    /**
     * The extra carries names, not ordinals, so reordering the constants changes nothing there.
     */
    NEXT_LESSON,
    TODAY,
    TOMORROW,
    REMINDER,
}
