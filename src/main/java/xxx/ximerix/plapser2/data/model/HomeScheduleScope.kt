/*
 * Chooses whether the home schedule covers a single day or a week.
 */
package xxx.ximerix.plapser2.data.model

enum class HomeScheduleScope {
    DAY,
    WEEK
}
